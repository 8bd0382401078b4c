/*
 * Holds one student's profile as plain text fields plus an integer photo flag, with a getter and
 * setter for each field and no other logic. Nothing is parsed or checked on the way in: each
 * setter stores its argument unchanged, including null or empty strings, and each getter returns
 * the stored value as it is. Callers fill an instance through the setters and read it back through
 * the getters. The fields are package-private, so other code in the models package can also read
 * or write them directly.
 */
package com.niit.teacherapp.models;

public class studentProfile {
    /**
     * Every String field starts as null and stays null until its setter runs, so readers must
     * allow for null on any field that was not filled.
     */
    String StudentName;
    String AdmissionNumber;
    String PhoneNumber;
    String MotherName;
    String MotherMobile;
    String FatherName;
    String FatherMobile;
    /**
     * Dates and phone numbers are kept as raw strings, and no date format or digit rule is
     * enforced here. Any comparison, parsing or display formatting has to be done by the caller.
     */
    String DateOfBirth;
    String Gender;
    String ClassSection;
    String HouseName;
    String RouteNo;
    String DropPoint;
    String PickupPoint;
    String Address;
    String EmergencyNumber;
    String AdmissionDate;
    String StudentId;
    String BloodGroup;
    /**
     * Kept as an int rather than a boolean, and defaults to 0 until set. This class gives no
     * meaning to particular values, so callers decide what a non-zero value means.
     */
    int IsPhotoPresent;

    public int getIsPhotoPresent() {
        return IsPhotoPresent;
    }

    public void setIsPhotoPresent(int isPhotoPresent) {
        IsPhotoPresent = isPhotoPresent;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAdmissionDate(String admissionDate) {
        AdmissionDate = admissionDate;
    }

    public void setAdmissionNumber(String admissionNumber) {
        AdmissionNumber = admissionNumber;
    }

    public void setBloodGroup(String bloodGroup) {
        BloodGroup = bloodGroup;
    }

    public void setClassSection(String classSection) {
        ClassSection = classSection;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setDropPoint(String dropPoint) {
        DropPoint = dropPoint;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        EmergencyNumber = emergencyNumber;
    }

    public void setFatherMobile(String fatherMobile) {
        FatherMobile = fatherMobile;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setHouseName(String houseName) {
        HouseName = houseName;
    }

    public void setMotherMobile(String motherMobile) {
        MotherMobile = motherMobile;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setPickupPoint(String pickupPoint) {
        PickupPoint = pickupPoint;
    }

    public void setRouteNo(String routeNo) {
        RouteNo = routeNo;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getAddress() {
        return Address;
    }

    public String getAdmissionDate() {
        return AdmissionDate;
    }

    public String getAdmissionNumber() {
        return AdmissionNumber;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public String getClassSection() {
        return ClassSection;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDropPoint() {
        return DropPoint;
    }

    public String getEmergencyNumber() {
        return EmergencyNumber;
    }

    public String getFatherMobile() {
        return FatherMobile;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getHouseName() {
        return HouseName;
    }

    public String getMotherMobile() {
        return MotherMobile;
    }

    public String getGender() {
        return Gender;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getPickupPoint() {
        return PickupPoint;
    }

    public String getRouteNo() {
        return RouteNo;
    }

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }


}
