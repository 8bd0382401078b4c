/*
 * Serializable record of a class section's id, name and strength, all held as strings and
 * settable, so it can pass through Java serialization.
 */
package com.niit.teacherapp.models;

import java.io.Serializable;

public class ClassSectionDetails implements Serializable{
    String ClassSectionId;
    String ClassName;
    /**
     * Strength is text; parse it before any arithmetic.
     */
    String Strength;

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setClassSectionId(String classSectionId) {
        ClassSectionId = classSectionId;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }
    public String getClassName()
    {
        return this.ClassName;
    }
    public String getClassSectionId()
    {
        return this.ClassSectionId;
    }
    public String  getStrength()
    {
        return this.Strength;
    }
}
