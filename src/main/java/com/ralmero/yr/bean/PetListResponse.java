/*
 * Holds a list of SuitListBean pets and a separate selectedPet reference. Both fields are public,
 * so code can assign them directly without the setters.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class PetListResponse {

    public List<SuitListBean> petList;
    public SuitListBean selectedPet;

    public List<SuitListBean> getPetList() {
        return petList;
    }

    public SuitListBean getSelectedPet() {
        return selectedPet;
    }

    public void setPetList(List<SuitListBean> petList) {
        this.petList = petList;
    }

    public void setSelectedPet(SuitListBean selectedPet) {
        this.selectedPet = selectedPet;
    }
}
