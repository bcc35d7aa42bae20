/*
 * Holds a flat record of string values named for exam, subject, semester, student, paper
 * allocation, marks and answer-sheet image details. Every field is a String behind a bare getter
 * and setter, so the class does no parsing, validation or derivation. Values are stored exactly as
 * set and read back unchanged, and stay null until set.
 */
package ixnenix.approvalsystem.bean;

public class MainBean {

	/**
	 * All fields have package access, so classes in this package can read or assign them directly
	 * and skip the setters.
	 */
	String AcademicYear;

	String AnswerSheetImagePath;
	String AnswerSheetImagePathId;
	String Complete;
	String DateOfExam;
	String DepartmentID;
	/**
	 * The accessors getEMPCode and setEMPCode give a JavaBeans property named EMPCode, while
	 * EmployeeBean's getEmpCode gives empCode, so copying between the two by property name will
	 * not match.
	 */
	String EMPCode;
	/**
	 * EndDateTime and EndDateTimeDisp are separate values, and setting one leaves the other
	 * unchanged, so a caller changing one has to set the other itself if both should agree.
	 */
	String EndDateTime;
	String EndDateTimeDisp;
	String ExamScheduleSubId;
	String ExamType;
	String ExamTypeId;
	String GTUSubjectCode;
	/**
	 * IsRejected is text, not a boolean, so its accessor is getIsRejected and any test must
	 * compare strings; an unset value returns null.
	 */
	String IsRejected;
	/**
	 * Marks, MinimumMarks and TotalMarks are text, so numeric use needs parsing first. For "7.5",
	 * Double.parseDouble gives 7.5 while Integer.parseInt throws NumberFormatException, and a null
	 * value makes both throw.
	 */
	String Marks;
	String MarksDetail;
	String MinimumMarks;
	String PDFSize;
	String PaperAllocationID;
	String Part;
	String QuestionType;
	/**
	 * RemainDays is stored as set and is not computed from EndDateTime or DateOfExam here, so it
	 * can disagree with them.
	 */
	String RemainDays;
	String Semester;
	String SemesterId;
	/**
	 * getSrNo gives the property name srNo, while getPDFSize and getGTUSubjectCode keep PDFSize
	 * and GTUSubjectCode, since the JavaBeans rule leaves a name unchanged when its first two
	 * letters are capitals.
	 */
	String SrNo;
	String StreamShortName;
	String StudentId;
	String Subject;
	String SubjectId;
	String TotalMarks;
	String ViewPDF;

	public String getGTUSubjectCode() {
		return GTUSubjectCode;
	}

	public void setGTUSubjectCode(String gTUSubjectCode) {
		GTUSubjectCode = gTUSubjectCode;
	}

	public String getTotalMarks() {
		return TotalMarks;
	}

	public void setTotalMarks(String totalMarks) {
		TotalMarks = totalMarks;
	}

	public String getEndDateTime() {
		return EndDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		EndDateTime = endDateTime;
	}

	public String getPart() {
		return Part;
	}

	public void setPart(String part) {
		Part = part;
	}

	public String getEMPCode() {
		return EMPCode;
	}

	public void setEMPCode(String empCode) {
		EMPCode = empCode;
	}

	public String getPDFSize() {
		return PDFSize;
	}

	public void setPDFSize(String pDFSize) {
		PDFSize = pDFSize;
	}

	public String getQuestionType() {
		return QuestionType;
	}

	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	public String getEndDateTimeDisp() {
		return EndDateTimeDisp;
	}

	public void setEndDateTimeDisp(String endDateTimeDisp) {
		EndDateTimeDisp = endDateTimeDisp;
	}

	public String getIsRejected() {
		return IsRejected;
	}

	public void setIsRejected(String isRejected) {
		IsRejected = isRejected;
	}

	public String getAnswerSheetImagePathId() {
		return AnswerSheetImagePathId;
	}

	public void setAnswerSheetImagePathId(String answerSheetImagePathId) {
		AnswerSheetImagePathId = answerSheetImagePathId;
	}

	public String getSrNo() {
		return SrNo;
	}

	public void setSrNo(String srNo) {
		SrNo = srNo;
	}

	public String getPaperAllocationID() {
		return PaperAllocationID;
	}

	public void setPaperAllocationID(String paperAllocationID) {
		PaperAllocationID = paperAllocationID;
	}

	public String getSubjectId() {
		return SubjectId;
	}

	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getExamScheduleSubId() {
		return ExamScheduleSubId;
	}

	public void setExamScheduleSubId(String examScheduleSubId) {
		ExamScheduleSubId = examScheduleSubId;
	}

	public String getAnswerSheetImagePath() {
		return AnswerSheetImagePath;
	}

	public void setAnswerSheetImagePath(String answerSheetImagePath) {
		AnswerSheetImagePath = answerSheetImagePath;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getAcademicYear() {
		return AcademicYear;
	}

	public void setAcademicYear(String academicYear) {
		AcademicYear = academicYear;
	}

	public String getStreamShortName() {
		return StreamShortName;
	}

	public void setStreamShortName(String streamShortName) {
		StreamShortName = streamShortName;
	}

	public String getSemesterId() {
		return SemesterId;
	}

	public void setSemesterId(String semesterId) {
		SemesterId = semesterId;
	}

	public String getMinimumMarks() {
		return MinimumMarks;
	}

	public void setMinimumMarks(String minimumMarks) {
		MinimumMarks = minimumMarks;
	}

	public String getExamType() {
		return ExamType;
	}

	public void setExamType(String examType) {
		ExamType = examType;
	}

	public String getDateOfExam() {
		return DateOfExam;
	}

	public void setDateOfExam(String dateOfExam) {
		DateOfExam = dateOfExam;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getExamTypeId() {
		return ExamTypeId;
	}

	public void setExamTypeId(String examTypeId) {
		ExamTypeId = examTypeId;
	}

	public String getViewPDF() {
		return ViewPDF;
	}

	public void setViewPDF(String viewPDF) {
		ViewPDF = viewPDF;
	}

	public String getComplete() {
		return Complete;
	}

	public void setComplete(String complete) {
		Complete = complete;
	}

	public String getSemester() {
		return Semester;
	}

	public void setSemester(String semester) {
		Semester = semester;
	}

	public String getMarks() {
		return Marks;
	}

	public void setMarks(String marks) {
		Marks = marks;
	}

	public String getMarksDetail() {
		return MarksDetail;
	}

	public void setMarksDetail(String marksDetail) {
		MarksDetail = marksDetail;
	}

	public String getRemainDays() {
		return RemainDays;
	}

	/**
	 * Like the other setters, this stores the value as given, including null or an empty string,
	 * with no trimming or range check.
	 */
	public void setRemainDays(String remainDays) {
		RemainDays = remainDays;
	}

}
