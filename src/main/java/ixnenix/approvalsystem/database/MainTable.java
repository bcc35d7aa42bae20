/*
 * An ActiveAndroid model for the MainTable SQLite table, with one row per paper allocation ID and
 * every column held as a String. It carries the paper's identifiers, its exam and subject details,
 * free-text status flags, marks, deadline fields and the employee code. Compared with
 * MasterPaperList, it has the same columns up to SeasonType, then names its subject code column
 * GTUSubjectCode and adds ObtainMarks, PaperCompleteTime and IsPaperChecked. A row is built empty
 * or through the 38-argument constructor and is written only when the inherited save() is called.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MainTable")
public class MainTable extends Model implements Serializable {

    /**
     * This is the row's natural key; the UNIQUE constraint rejects a second row with the same ID,
     * though SQLite allows several NULLs.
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
     * Marks are kept as text, so SQL ordering on this column is lexical: for example "100" sorts
     * before "20" unless the query casts it to a number.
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
     * These status flags are plain strings, and the class checks no set of allowed values, so
     * every writer and reader must agree on the exact text used.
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

    /**
     * The raw end time, its display form and the remaining-days count are stored side by side, and
     * nothing here keeps them consistent when one of them changes.
     */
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
     * This holds an employee code, like EmployeeTable.EmpCode, but no foreign key joins the two
     * tables, so matching rows is left to queries.
     */
    @Column(name = "EMPCode")
    public String EMPCode;

    @Column(name = "SeasonType")
    public String SeasonType;

    /**
     * MasterPaperList stores the equivalent value in a column named SubjectCode, so copying data
     * between the two tables must map this name across.
     */
    @Column(name = "GTUSubjectCode")
    public String GTUSubjectCode;

    @Column(name = "ObtainMarks")
    public String ObtainMarks;

    @Column(name = "PaperCompleteTime")
    public String PaperCompleteTime;

    @Column(name = "IsPaperChecked")
    public String IsPaperChecked;


    /**
     * ActiveAndroid needs this no-argument constructor to build rows from cursors; every field
     * stays null until it is set.
     */
    public MainTable() {
        super();
    }


    // Note: remainDays comes before endDateTime in the argument order.
    public MainTable(String paperAllocationId, String answerSheetImagePathId, String studentId, String subjectId,
                     String examScheduleSubId, String answerSheetImagePath, String academicYear, String subject,
                     String streamShortName, String semesterId, String totalMarks, String minimumMarks,
                     String examType, String dateOfExam, String departmentId, String examTypeId, String viewPdf,
                     String status, String isDownloaded, String isCompleted, String isUploaded, String complete,
                     String semester, String marks, String marksDetail, String remainDays, String endDateTime,
                     String isRejected, String u_respo, String isChecked, String endDateTimeDisp, String pdfSize, String EMPCode,
                     String seasonType, String gtuSubjectCode, String obtainMarks, String paperCompleteTime,
                     String isPaperChecked) {
        // Each argument is copied to its field unchecked, so a null becomes a NULL column on save.
        // With 38 positional Strings, a misordered call compiles silently.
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
        // Assignment goes by name, so each of these two values lands in its matching field
        // whatever the parameter order.
        EndDateTime = endDateTime;
        RemainDays = remainDays;
        this.isRejected = isRejected;
        this.u_respo = u_respo;
        this.isChecked = isChecked;
        EndDateTimeDisp = endDateTimeDisp;
        PDFSize = pdfSize;
        this.EMPCode = EMPCode;
        SeasonType = seasonType;
        GTUSubjectCode = gtuSubjectCode;
        ObtainMarks = obtainMarks;
        PaperCompleteTime = paperCompleteTime;
        IsPaperChecked = isPaperChecked;
    }


    @Override
    public String toString() {
        // String concatenation prints unset fields as the text null, so this never throws on a
        // partly filled row.
        return "PaperAllocationID: " + PaperAllocationID + "AnswerSheetImagePathId: " + AnswerSheetImagePathId + "StudentId: " + StudentId +
                "SubjectId: " + SubjectId + "ExamScheduleSubId: " + ExamScheduleSubId + "AnswerSheetImagePath: " + AnswerSheetImagePath +
                "AcademicYear: " + AcademicYear + "Subject: " + Subject + "StreamShortName: " + StreamShortName + "SemesterId: " + SemesterId +
                "TotalMarks: " + TotalMarks + "MinimumMarks: " + MinimumMarks + "ExamType: " + ExamType + "DateOfExam: " + DateOfExam +
                "DepartmentID: " + DepartmentID + "ExamTypeId: " + ExamTypeId + "ViewPDF: " + ViewPDF + "Status: " + Status +
                "IsDownloaded: " + IsDownloaded + "IsCompleted: " + IsCompleted + "IsUploaded: " + IsUploaded + "Complete: " + Complete +
                "Semester: " + Semester + "Marks: " + Marks + "MarksDetail: " + MarksDetail + "EndDateTime: " + EndDateTime +
                "RemainDays: " + RemainDays + "isRejected: " + isRejected + "u_respo: " + u_respo + "isChecked: " + isChecked +
                "EndDateTimeDisp: " + EndDateTimeDisp + "PDFSize: " + PDFSize + "EMPCode: " + EMPCode +
                "SeasonType: " + SeasonType + "GTUSubjectCode: " + GTUSubjectCode +
                "ObtainMarks: " + ObtainMarks + "PaperCompleteTime: " + PaperCompleteTime + "IsPaperChecked: " + IsPaperChecked;

    }
}
