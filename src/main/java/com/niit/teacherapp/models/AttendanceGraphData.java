/*
 * Holds attendance counts for a graph in two groupings: per-class entries that each nest
 * per-section entries, and MainType entries labelled by a title. Every count and order value is a
 * String, so callers must parse it before plotting. Nothing in these classes assigns the fields;
 * they are filled from outside, through package access or reflection, and only read back through
 * the getters.
 */
package com.niit.teacherapp.models;

import java.util.List;

public class AttendanceGraphData {

    List<ClassData> ClassDataList;
    List<MainType> MainList;

    public List<ClassData> getClassDataList() {
        return ClassDataList;
    }

    public List<MainType> getMainList() {
        return MainList;
    }

    /**
     * As a non-static inner class, each ClassData needs an enclosing AttendanceGraphData instance
     * to be created.
     */
    public class ClassData {
        /**
         * Order is text, so sorting on it as a string puts "10" ahead of "2"; parse it to an int
         * for numeric order.
         */
        String Order;
        String Present;
        String NotMarked;
        String Absent;
        /**
         * May be null when no section data was supplied, so check it before iterating.
         */
        List<SectionData> SectionDataList;
        String ClassName;

        public String getOrder() {
            return Order;
        }

        public String getPresent() {
            return Present;
        }

        public String getNotMarked() {
            return NotMarked;
        }

        public String getAbsent() {
            return Absent;
        }

        public List<SectionData> getSectionDataList() {
            return SectionDataList;
        }

        public String getClassName() {
            return ClassName;
        }

    }

    public class SectionData {
        String Order;
        String Absent;
        String NotMarked;
        String Present;
        String SectionName;

        public String getOrder() {
            return Order;
        }

        public String getAbsent() {
            return Absent;
        }

        public String getNotMarked() {
            return NotMarked;
        }

        public String getPresent() {
            return Present;
        }

        public String getSectionName() {
            return SectionName;
        }
    }

    /**
     * Same counts as SectionData, but labelled by Title instead of a section name.
     */
    public class MainType {
        String Order;
        String Absent;
        String NotMarked;
        String Present;
        String Title;

        public String getOrder() {
            return Order;
        }

        public String getAbsent() {
            return Absent;
        }

        public String getNotMarked() {
            return NotMarked;
        }

        public String getPresent() {
            return Present;
        }

        public String getTitle() {
            return Title;
        }
    }

}
