/*
 * Student record holding identity, class section, roll number, and the admission, TC and
 * withdrawal dates as plain strings. The constructor sets every field except RollNo, which stays
 * null until setRollNo is called. No date is parsed or checked here.
 */
package com.niit.teacherapp.models;

public class Student {
    String StudentId;
    String Name;
    String RollNo;
    String ClassSectionId;
    String AdmissionNumber;
    String AdmissionDate;
    String TCDate;

    public void setName(String name) {
        Name = name;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public void setAdmissionNumber(String admissionNumber) {
        AdmissionNumber = admissionNumber;
    }

    public void setClassSectionId(String classSectionId) {
        ClassSectionId = classSectionId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAdmissionNumber() {
        return AdmissionNumber;
    }

    public String getClassSectionId() {
        return ClassSectionId;
    }
    public String getName(){ return Name;}
    public String getRollNo(){return RollNo;}
    public String getStudentId() {return StudentId;}

    String WithrdawalDate;

    public String getAdmissionDate() {
        return AdmissionDate;
    }

    public String getTCDate() {
        return TCDate;
    }

    public String getWithrdawalDate() {
        return WithrdawalDate;
    }

    /**
     * Argument order differs from field order: name, admission number, class section id, student
     * id, then the withdrawal, TC and admission dates. Every parameter is a String, so swapping
     * any two still compiles but stores the wrong values.
     */
    public Student(String StudentName,String AdmissionNo,String classsecId,String StudId
                   , String withdrawalDate,String tcDate,String admissionDate)
    {
        this.Name=StudentName;
        this.AdmissionNumber=AdmissionNo;
        this.ClassSectionId=classsecId;
        this.StudentId=StudId;
        this.WithrdawalDate=withdrawalDate;
        this.TCDate=tcDate;
        this.AdmissionDate=admissionDate;
    }
}
