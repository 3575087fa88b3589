/*
 * Request body pairing a command id with an amount, both set in the constructor and changeable
 * through setters.
 */
package com.ralmero.yr.bean;

public class EditCommandRequest {
    private String commandId;
    /**
     * The amount is a String, so nothing here checks that it is numeric.
     */
    private String amount;

    public EditCommandRequest(String commandId, String amount) {
        this.commandId = commandId;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }
}
