/*
 * Defines one ActiveAndroid row of QuestionPaperMasterTable. A row holds a question of an
 * allocated paper together with a student's marks, remarks, upload state and checking times. Every
 * column is a String, so numbers, flags and times are stored as text and any parsing is left to
 * callers. Rows are built either empty, for the ORM to fill when loading, or through the full
 * constructor. They are Serializable so a whole row can be passed between components.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * This table name is also used by QuestionPaperMaster_bkp, which declares a different set of
 * columns, with int types, under the same name.
 */
@Table(name = "QuestionPaperMasterTable")
public class QuestionPaperMaster extends Model implements Serializable {

    @Column(name = "QuestionID")
    public String QuestionID;

    @Column(name = "PaperAllocationID")
    public String PaperAllocationID;

    @Column(name = "QuestionNo")
    public String QuestionNo;

    @Column(name = "AnswerSheetMarkID")
    public String AnswerSheetMarkID;


    /**
     * Marks are kept as text, so comparing them as strings gives wrong answers: "10" sorts before
     * "9". Callers must parse them before doing any arithmetic or comparison.
     */
    @Column(name = "TotalMarks")
    public String TotalMarks;

    @Column(name = "Marks")
    public String Marks;

    @Column(name = "Remarks")
    public String Remarks;

    @Column(name = "ExamScheduleSubID")
    public String ExamScheduleSubID;


    @Column(name = "QuestionChar")
    public String QuestionChar;


    @Column(name = "Question")
    public String Question;

    /**
     * Flag columns such as IsMain and IsEnable hold whatever string is assigned to them. No
     * allowed set of values is checked here.
     */
    @Column(name = "IsMain")
    public String IsMain;


    @Column(name = "IsEnable")
    public String IsEnable;


    @Column(name = "ExamTypeID")
    public String ExamTypeID;


    @Column(name = "OptionRef")
    public String OptionRef;

    @Column(name = "IsQueMarkEnable")
    public String IsQueMarkEnable;


    /**
     * IsUploaded, like the other flags, is plain text, so any test of it must match the exact
     * string written.
     */
    @Column(name = "IsUploaded")
    public String IsUploaded;

    @Column(name = "AnswerSheetImagePath")
    public String AnswerSheetImagePath;

    @Column(name = "StudentId")
    public String StudentId;

    @Column(name = "DepartmentID")
    public String DepartmentID;


    @Column(name = "PdfSent")
    public String PdfSent;


    /**
     * Neither time has a format enforced here, so working out a duration needs callers that parse
     * both strings the same way.
     */
    @Column(name = "chk_time")
    public String chk_time; //Check Start Time

    @Column(name = "chk_end_time")
    public String chk_end_time; //Check End Time


    @Column(name = "u_respo")
    public String u_respo;

    @Column(name = "final_time")
    public String final_time;


    @Column(name = "QuestionType")
    public String QuestionType;


    @Column(name = "DownloadDate")
    public String DownloadDate;

    @Column(name = "EMPCode")
    public String EMPCode;

    @Column(name = "SeasonType")
    public String SeasonType;

    /**
     * ActiveAndroid builds instances through this no-argument constructor when loading rows. All
     * fields stay null until the ORM fills them.
     */
    public QuestionPaperMaster() {
        super();
    }

    // final_time is accepted but not stored by this constructor
    public QuestionPaperMaster(String QuestionID, String PaperAllocationID, String QuestionNo,
                               String AnswerSheetMarkID, String Marks, String TotalMarks,
                               String Remarks, String ExamScheduleSubID, String Question,
                               String QuestionChar, String IsEnable, String IsMain,
                               String ExamTypeID, String OptionRef, String IsQueMarkEnable,
                               String IsUploaded, String AnswerSheetImagePath, String StudentId,
                               String DepartmentID, String PdfSent, String chk_time, String chk_end_time, String u_respo,
                               String final_time, String QuestionType, String DownloadDate, String EMPCode, String SeasonType){
        // Fields are assigned by name, not by parameter position. The parameter list puts Marks
        // before TotalMarks, Question before QuestionChar and IsEnable before IsMain, so callers
        // must follow the parameter list, not the field order.
        super();
        this.QuestionID = QuestionID;
        this.PaperAllocationID = PaperAllocationID;
        this.QuestionNo = QuestionNo;
        this.AnswerSheetMarkID = AnswerSheetMarkID;
        this.TotalMarks = TotalMarks;
        this.Marks = Marks;
        this.Remarks = Remarks;
        this.ExamScheduleSubID = ExamScheduleSubID;
        this.QuestionChar = QuestionChar;
        this.Question = Question;
        this.IsMain = IsMain;
        this.IsEnable = IsEnable;
        this.ExamTypeID = ExamTypeID;
        this.OptionRef = OptionRef;
        this.IsQueMarkEnable = IsQueMarkEnable;
        this.IsUploaded = IsUploaded;
        this.AnswerSheetImagePath = AnswerSheetImagePath;
        this.StudentId = StudentId;
        this.DepartmentID = DepartmentID;
        this.PdfSent = PdfSent;
        this.chk_time = chk_time;
        this.chk_end_time = chk_end_time;
        this.u_respo = u_respo;
        this.QuestionType = QuestionType;
        this.DownloadDate = DownloadDate;
        this.EMPCode = EMPCode;
        this.SeasonType = SeasonType;

    }

    /**
     * Label and value pairs are joined with no separator. QuestionID "5" and PaperAllocationID "7"
     * give "QuestionID: 5PaperAllocationID: 7", and null fields print as "null". The result is for
     * logs and cannot be parsed back.
     */
    public String toString(){
        return  "QuestionID: " + this.QuestionID +
                "PaperAllocationID: " + this.PaperAllocationID +
                "QuestionNo: " + this.QuestionNo +
                "AnswerSheetMarkID: " + this.AnswerSheetMarkID +
                "TotalMarks: " + this.TotalMarks +
                "Marks: " + this.Marks +
                "Remarks: " + this.Remarks +
                "ExamScheduleSubID: " + this.ExamScheduleSubID +
                "Question: " + this.Question +
                "QuestionChar: " + this.QuestionChar +
                "IsMain: " + this.IsMain+
                "IsEnable: " + this.IsEnable+
                "OptionRef: " + this.OptionRef+
                "IsQueMarkEnable: " + this.IsQueMarkEnable+
                "IsUploaded: " + this.IsUploaded+
                "AnswerSheetImagePath: " + this.AnswerSheetImagePath+
                "StudentId: " + this.StudentId+
                "DepartmentID: " + this.DepartmentID+
                "PdfSent: " + this.PdfSent+
                "chk_time: " + this.chk_time+
                "chk_end_time: " + this.chk_end_time+
                "u_respo: " + this.u_respo+
                "final_time: " + this.final_time+
                "QuestionType: " + this.QuestionType+
                "DownloadDate: " + this.DownloadDate+
                "EMPCode: " + this.EMPCode+
                "SeasonType: " + this.SeasonType;
    }

}
