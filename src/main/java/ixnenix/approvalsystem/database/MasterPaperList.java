/*
 * An ActiveAndroid model for the MasterPaperList SQLite table, with one row per paper allocation
 * ID and every column held as text. It carries the same identifiers, exam details, status flags,
 * marks and deadline fields as MainTable up to SeasonType, and ends with SubjectCode. It lacks
 * MainTable's ObtainMarks, PaperCompleteTime and IsPaperChecked. A row is built empty or through
 * the 35-argument constructor and reaches the database only when the inherited save() is called.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MasterPaperList")
public class MasterPaperList extends Model implements Serializable {

    /**
     * The UNIQUE constraint allows only one row per allocation ID, although SQLite lets multiple
     * rows hold NULL.
     */
    @Column(name = "PaperAllocationID", unique = true)
    public String PaperAllocationID;

    @Column(name = "AnswerSheetImagePathId")
    public String AnswerSheetImagePathId;

    @Column(name = "StudentId")
    public String StudentId;

    @Column(name = "SubjectId")
    public String SubjectId;

    @Column(name = "ExamScheduleSubId")
    public String ExamScheduleSubId;

    @Column(name = "AnswerSheetImagePath")
    public String AnswerSheetImagePath;

    @Column(name = "AcademicYear")
    public String AcademicYear;

    @Column(name = "Subject")
    public String Subject;

    @Column(name = "StreamShortName")
    public String StreamShortName;

    @Column(name = "SemesterId")
    public String SemesterId;

    /**
     * Marks are stored as text, so ordering by this column in SQL is lexical: "9" sorts after "10"
     * unless the query casts it.
     */
    @Column(name = "TotalMarks")
    public String TotalMarks;

    @Column(name = "MinimumMarks")
    public String MinimumMarks;

    @Column(name = "ExamType")
    public String ExamType;

    @Column(name = "DateOfExam")
    public String DateOfExam;

    @Column(name = "DepartmentID")
    public String DepartmentID;

    @Column(name = "ExamTypeId")
    public String ExamTypeId;

    @Column(name = "ViewPDF")
    public String ViewPDF;

    /**
     * Status and the Is flags are free strings with no allowed set enforced here, so writers and
     * readers must use identical values.
     */
    @Column(name = "Status")
    public String Status;

    @Column(name = "IsDownloaded")
    public String IsDownloaded;

    @Column(name = "IsCompleted")
    public String IsCompleted;

    @Column(name = "IsUploaded")
    public String IsUploaded;

    @Column(name = "Complete")
    public String Complete;

    @Column(name = "Semester")
    public String Semester;

    @Column(name = "Marks")
    public String Marks;

    @Column(name = "MarksDetail")
    public String MarksDetail;

    @Column(name = "EndDateTime")
    public String EndDateTime;

    @Column(name = "RemainDays")
    public String RemainDays;

    @Column(name = "isRejected")
    public String isRejected;

    @Column(name = "u_respo")
    public String u_respo;

    @Column(name = "isChecked")
    public String isChecked;

    @Column(name = "EndDateTimeDisp")
    public String EndDateTimeDisp;

    @Column(name = "PDFSize")
    public String PDFSize;


    /**
     * This is an employee code with no foreign key to EmployeeTable, so any link between the two
     * rests on queries.
     */
    @Column(name = "EMPCode")
    public String EMPCode;

    @Column(name = "SeasonType")
    public String SeasonType;

    /**
     * MainTable keeps the matching value in GTUSubjectCode, so moving a row between the two
     * classes must map this field by hand.
     */
    @Column(name = "SubjectCode")
    public String SubjectCode;

    /**
     * ActiveAndroid needs this no-argument constructor to instantiate rows when it reads them;
     * every field starts null.
     */
    public MasterPaperList() {
        super();
    }


    // Note: remainDays comes before endDateTime in the argument order.
    public MasterPaperList(String paperAllocationId, String answerSheetImagePathId, String studentId, String subjectId,
                           String examScheduleSubId, String answerSheetImagePath, String academicYear, String subject,
                           String streamShortName, String semesterId, String totalMarks, String minimumMarks,
                           String examType, String dateOfExam, String departmentId, String examTypeId, String viewPdf,
                           String status, String isDownloaded, String isCompleted, String isUploaded, String complete,
                           String semester, String marks, String marksDetail, String remainDays, String endDateTime,
                           String isRejected, String u_respo, String isChecked, String endDateTimeDisp, String pdfSize, String EMPCode,
                           String seasonType, String subjectCode
    ) {
        // Every argument is assigned unchecked, so nulls are stored as NULL columns. Because all
        // 35 parameters are Strings, a call with two of them swapped still compiles.
        super();
        PaperAllocationID = paperAllocationId;
        AnswerSheetImagePathId = answerSheetImagePathId;
        StudentId = studentId;
        SubjectId = subjectId;
        ExamScheduleSubId = examScheduleSubId;
        AnswerSheetImagePath = answerSheetImagePath;
        this.AcademicYear = academicYear;
        this.Subject = subject;
        StreamShortName = streamShortName;
        SemesterId = semesterId;
        TotalMarks = totalMarks;
        MinimumMarks = minimumMarks;
        ExamType = examType;
        DateOfExam = dateOfExam;
        DepartmentID = departmentId;
        ExamTypeId = examTypeId;
        ViewPDF = viewPdf;
        Status = status;
        IsDownloaded = isDownloaded;
        IsCompleted = isCompleted;
        IsUploaded = isUploaded;
        Complete = complete;
        Semester = semester;
        Marks = marks;
        MarksDetail = marksDetail;
        // The fields are assigned by name, so both values reach their own columns whatever the
        // parameter order.
        EndDateTime = endDateTime;
        RemainDays = remainDays;
        this.isRejected = isRejected;
        this.u_respo = u_respo;
        this.isChecked = isChecked;
        EndDateTimeDisp = endDateTimeDisp;
        PDFSize = pdfSize;

        this.EMPCode = EMPCode;
        SeasonType = seasonType;
        SubjectCode = subjectCode;
    }


    @Override
    public String toString() {
        // Unset fields print as the text null, so the method works on any row, including one that
        // is only partly filled.
        return "PaperAllocationID: " + PaperAllocationID + "AnswerSheetImagePathId: " + AnswerSheetImagePathId + "StudentId: " + StudentId +
                "SubjectId: " + SubjectId + "ExamScheduleSubId: " + ExamScheduleSubId + "AnswerSheetImagePath: " + AnswerSheetImagePath +
                "AcademicYear: " + AcademicYear + "Subject: " + Subject + "StreamShortName: " + StreamShortName + "SemesterId: " + SemesterId +
                "TotalMarks: " + TotalMarks + "MinimumMarks: " + MinimumMarks + "ExamType: " + ExamType + "DateOfExam: " + DateOfExam +
                "DepartmentID: " + DepartmentID + "ExamTypeId: " + ExamTypeId + "ViewPDF: " + ViewPDF + "Status: " + Status +
                "IsDownloaded: " + IsDownloaded + "IsCompleted: " + IsCompleted + "IsUploaded: " + IsUploaded + "Complete: " + Complete +
                "Semester: " + Semester + "Marks: " + Marks + "MarksDetail: " + MarksDetail + "EndDateTime: " + EndDateTime +
                "RemainDays: " + RemainDays + "isRejected: " + isRejected + "u_respo: " + u_respo + "isChecked: " + isChecked +
                "EndDateTimeDisp: " + EndDateTimeDisp + "PDFSize: " + PDFSize +
                "EMPCode: " + EMPCode + "SeasonType: " + SeasonType + "SubjectCode: " + SubjectCode;
    }
}
