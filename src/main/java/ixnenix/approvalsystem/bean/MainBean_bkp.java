/*
 * Holds a flat record of string values named for a sender, a subject and purpose, remarks, a
 * created date, status details and a file path, each behind a bare getter and setter with no
 * checks. It shares the names and types of StatusV, ReminderDateV and StatusRemarks with History,
 * so those three can be copied across one getter to one setter at a time.
 */
package ixnenix.approvalsystem.bean;

public class MainBean_bkp {
	
	String RegistrarCommId;
	/**
	 * getSenderID yields the JavaBeans property senderID, while RegistrarCommId and DocForEmpCode
	 * become registrarCommId and docForEmpCode.
	 */
	String SenderID;
	String DocForEmpCode;
	String SenderName;
	String Subject;
	String PurposeId;
	String PurposeName;
	String Remarks;
	
	String	CrDateV;
	/**
	 * Status and StatusV are separate fields, and setting one never changes the other.
	 */
	String	Status;
	String	StatusV;
	String	ReminderDateV;
	String	StatusRemarks;
	
	String SenderType;
	
	/**
	 * FileNameWithPath is only a string; nothing here checks that the path exists or opens the
	 * file.
	 */
	String	FileNameWithPath;


	public String getRegistrarCommId() {
		return RegistrarCommId;
	}


	public void setRegistrarCommId(String registrarCommId) {
		RegistrarCommId = registrarCommId;
	}


	public String getSenderID() {
		return SenderID;
	}


	public void setSenderID(String senderID) {
		SenderID = senderID;
	}


	public String getDocForEmpCode() {
		return DocForEmpCode;
	}


	public void setDocForEmpCode(String docForEmpCode) {
		DocForEmpCode = docForEmpCode;
	}


	public String getSenderName() {
		return SenderName;
	}


	public void setSenderName(String senderName) {
		SenderName = senderName;
	}


	public String getSubject() {
		return Subject;
	}


	public void setSubject(String subject) {
		Subject = subject;
	}


	public String getPurposeId() {
		return PurposeId;
	}


	public void setPurposeId(String purposeId) {
		PurposeId = purposeId;
	}


	public String getPurposeName() {
		return PurposeName;
	}


	public void setPurposeName(String purposeName) {
		PurposeName = purposeName;
	}


	public String getRemarks() {
		return Remarks;
	}


	public void setRemarks(String remarks) {
		Remarks = remarks;
	}


	public String getStatus() {
		return Status;
	}


	public void setStatus(String status) {
		Status = status;
	}


	public String getStatusV() {
		return StatusV;
	}


	public void setStatusV(String statusV) {
		StatusV = statusV;
	}


	public String getReminderDateV() {
		return ReminderDateV;
	}


	public void setReminderDateV(String reminderDateV) {
		ReminderDateV = reminderDateV;
	}


	public String getStatusRemarks() {
		return StatusRemarks;
	}


	public void setStatusRemarks(String statusRemarks) {
		StatusRemarks = statusRemarks;
	}


	public String getFileNameWithPath() {
		return FileNameWithPath;
	}


	public void setFileNameWithPath(String fileNameWithPath) {
		FileNameWithPath = fileNameWithPath;
	}


	public String getCrDateV() {
		return CrDateV;
	}


	public void setCrDateV(String crDateV) {
		CrDateV = crDateV;
	}


	public String getSenderType() {
		return SenderType;
	}


	/**
	 * No setter here validates its argument, so null and empty strings are stored and returned as
	 * given.
	 */
	public void setSenderType(String senderType) {
		SenderType = senderType;
	}
	
	
	
	
	

}
