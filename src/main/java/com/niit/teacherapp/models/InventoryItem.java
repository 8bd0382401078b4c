package com.niit.teacherapp.models;

/**
 * Inventory entry whose description, caption and value are set once by the constructor, with no
 * setters. The value is a boxed Double and may be null, so unboxing it to a double would throw.
 */
public class InventoryItem {
    String Description;
    Double ItemValue;
    String Caption;

    public String getCaption() {
        return Caption;
    }

    public String getDescription()
    {
        return Description;
    }
    public Double getItemValue()
    {
        return ItemValue;
    }

    public InventoryItem(String description,Double itemValue,String caption)
    {
        this.Description=description;
        this.ItemValue=itemValue;
        this.Caption=caption;
    }

}
