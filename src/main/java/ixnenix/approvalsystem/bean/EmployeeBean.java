/*
 * Holds an employee's code and name as two mutable strings, both null until their setters are
 * called.
 */
package ixnenix.approvalsystem.bean;

public class EmployeeBean {
	
	String EmpCode;
	String EmpName;
	public String getEmpCode() {
		return EmpCode;
	}
	public void setEmpCode(String empCode) {
		EmpCode = empCode;
	}
	public String getEmpName() {
		return EmpName;
	}
	public void setEmpName(String empName) {
		EmpName = empName;
	}
	
	
	

}
