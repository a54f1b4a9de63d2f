/*
 * Groups a list of ModelLottery children under a name, so the expandable RecyclerView library can
 * show them as one parent row.
 */
package com.dortazo.mmluck.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class ModelLotteryParent implements ParentListItem {


    private String mName;
    private List<ModelLottery> modelLotteries;

    public ModelLotteryParent(String mName, List<ModelLottery> modelLotteries) {
        this.mName = mName;
        this.modelLotteries = modelLotteries;
    }




    /**
     * Returns the stored list itself, so later changes to that list, or a list swapped in through
     * setModelLotteries, are what the adapter sees.
     */
    @Override
    public List<?> getChildItemList() {
        return modelLotteries;
    }

    public String getmName() {
        return mName;
    }

    /**
     * Every parent starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }


    public void setModelLotteries(List<ModelLottery> modelLotteries) {
        this.modelLotteries = modelLotteries;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
