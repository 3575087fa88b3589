/*
 * Pairs an InstructionBean with an int position; the constructor stores both as given, with no
 * null or range check.
 */
package com.ralmero.baselib.event;

import com.ralmero.baselib.entity.InstructionBean;

public class InstructionitemClickEvent {
    public InstructionBean instruction;
    public int position;

    public InstructionitemClickEvent(InstructionBean instruction, int position) {
        this.instruction = instruction;
        this.position = position;
    }
}
