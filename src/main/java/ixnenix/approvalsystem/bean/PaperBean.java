/*
 * Holds a flat record of string values named for one question on an answer sheet: the question
 * text, number and character, an option reference, marks, remarks and three Is flags, plus the
 * student, exam and paper allocation it belongs to. The class only stores and returns these
 * through bare getters and setters, with no parsing, validation or link between fields. Every
 * value is null until its setter runs.
 */
package ixnenix.approvalsystem.bean;

public class PaperBean {

	String AnswerSheetImagePath;
	String AnswerSheetMarkID;
	String DepartmentID;
	/**
	 * ExamScheduleSubID and ExamTypeID end in a capital ID, so their properties are
	 * examScheduleSubID and examTypeID, while MainBean has examScheduleSubId and examTypeId.
	 * Copying between the two by property name misses these.
	 */
	String ExamScheduleSubID;
	String ExamTypeID;
	/**
	 * IsEnable, IsMain and IsQueMarkEnable are strings, not booleans, so their accessors start
	 * with get rather than is and any test must compare text; an unset flag is null.
	 */
	String IsEnable;
	String IsMain;
	String IsQueMarkEnable;
	/**
	 * Marks and TotalMarks are text, so comparing them needs parsing. As strings, "4" sorts after
	 * "10" because '4' follows '1', while Integer.parseInt gives 4 and 10.
	 */
	String Marks;
	String OptionRef;
	String PaperAllocationID;
	String Part;
	String Question;
	String QuestionChar;
	String QuestionID;
	String QuestionNo;
	String QuestionType;
	String Remarks;
	String StudentId;
	String TotalMarks;

	public String getPart() {
		return Part;
	}

	public void setPart(String part) {
		Part = part;
	}

	public String getQuestionType() {
		return QuestionType;
	}

	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	public String getAnswerSheetImagePath() {
		return AnswerSheetImagePath;
	}

	public void setAnswerSheetImagePath(String answerSheetImagePath) {
		AnswerSheetImagePath = answerSheetImagePath;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getQuestionNo() {
		return QuestionNo;
	}

	public void setQuestionNo(String questionNo) {
		QuestionNo = questionNo;
	}

	public String getAnswerSheetMarkID() {
		return AnswerSheetMarkID;
	}

	public void setAnswerSheetMarkID(String answerSheetMarkID) {
		AnswerSheetMarkID = answerSheetMarkID;
	}

	public String getTotalMarks() {
		return TotalMarks;
	}

	public void setTotalMarks(String totalMarks) {
		TotalMarks = totalMarks;
	}

	public String getMarks() {
		return Marks;
	}

	public void setMarks(String marks) {
		Marks = marks;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getExamScheduleSubID() {
		return ExamScheduleSubID;
	}

	public void setExamScheduleSubID(String examScheduleSubID) {
		ExamScheduleSubID = examScheduleSubID;
	}

	public String getQuestionChar() {
		return QuestionChar;
	}

	public void setQuestionChar(String questionChar) {
		QuestionChar = questionChar;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	public String getIsMain() {
		return IsMain;
	}

	public void setIsMain(String isMain) {
		IsMain = isMain;
	}

	public String getIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(String isEnable) {
		IsEnable = isEnable;
	}

	public String getExamTypeID() {
		return ExamTypeID;
	}

	public void setExamTypeID(String examTypeID) {
		ExamTypeID = examTypeID;
	}

	public String getOptionRef() {
		return OptionRef;
	}

	public void setOptionRef(String optionRef) {
		OptionRef = optionRef;
	}

	public String getIsQueMarkEnable() {
		return IsQueMarkEnable;
	}

	public void setIsQueMarkEnable(String isQueMarkEnable) {
		IsQueMarkEnable = isQueMarkEnable;
	}

	public String getPaperAllocationID() {
		return PaperAllocationID;
	}

	/**
	 * The setter stores the argument as given, so passing null makes getPaperAllocationID return
	 * null.
	 */
	public void setPaperAllocationID(String paperAllocationID) {
		PaperAllocationID = paperAllocationID;
	}

}
