/*
 * Holds a teacher's name, id, code, mobile number, address and an integer photo flag, each with a
 * plain setter and getter that store and return values unchanged. The fields default to null, and
 * the photo flag to 0, until their setters run. The class gives no meaning to the flag's values.
 */
package com.niit.teacherapp.models;

public class teacherProfile {
    String EmployeeName;
    String EmployeeId;
    String EmployeeCode;
    String PresentMobile;
    String PresentAddress;
    int PhotoPresent;

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setPhotoPresent(int photoPresent) {
        PhotoPresent = photoPresent;
    }

    public void setPresentAddress(String presentAddress) {
        PresentAddress = presentAddress;
    }

    public void setPresentMobile(String presentMobile) {
        PresentMobile = presentMobile;

    }

    public int getPhotoPresent() {
        return PhotoPresent;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getPresentAddress() {
        return PresentAddress;
    }

    public String getPresentMobile() {
        return PresentMobile;
    }

}
