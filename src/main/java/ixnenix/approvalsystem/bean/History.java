/*
 * Holds seven string values for one history row, each read and written through a bare getter and
 * setter with no checks or conversion. Date and time values stay in whatever text form the caller
 * supplies.
 */
package ixnenix.approvalsystem.bean;

public class History {

	String	EntryByEmpName;
	String	EntryDatetime;
	String	ForwardToName;
	String	ReminderDateV;
	String	RW;
	String	StatusRemarks;
	String	StatusV;
	
	
	
	/**
	 * Under the JavaBeans naming rule this accessor pair exposes a property named RW, not rW,
	 * because a name whose first two letters are capitals keeps its case.
	 */
	public String getRW() {
		return RW;
	}
	public void setRW(String rW) {
		RW = rW;
	}
	public String getEntryDatetime() {
		return EntryDatetime;
	}
	public void setEntryDatetime(String entryDatetime) {
		EntryDatetime = entryDatetime;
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
	public String getStatusV() {
		return StatusV;
	}
	public void setStatusV(String statusV) {
		StatusV = statusV;
	}
	public String getEntryByEmpName() {
		return EntryByEmpName;
	}
	public void setEntryByEmpName(String entryByEmpName) {
		EntryByEmpName = entryByEmpName;
	}
	public String getForwardToName() {
		return ForwardToName;
	}
	public void setForwardToName(String forwardToName) {
		ForwardToName = forwardToName;
	}
	
	
	
}
