/*
 * Carries one student search row (name, admission number, id and class-section id), fixed at
 * construction with no setters. Being Serializable lets an instance travel in a Bundle or an
 * Intent extra.
 */
package com.niit.teacherapp.models;

import java.io.Serializable;

public class studentSearchItem implements Serializable {
    String StudentName;
    String AdmissionNo;
    String StudentId;
    String ClassSectionId;

    public studentSearchItem(String studentName, String admissionNo, String studentId, String classSectionId) {
        StudentName = studentName;
        AdmissionNo = admissionNo;
        StudentId = studentId;
        ClassSectionId = classSectionId;
    }

    public String getClassSectionId() {
        return ClassSectionId;
    }

    public String getAdmissionNo() {
        return AdmissionNo;
    }

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }
}
