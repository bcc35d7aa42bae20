/*
 * Maps an integer-typed layout of a paper allocation onto QuestionPaperMasterTable through
 * ActiveAndroid. The layout covers subject, academic year, semester, mark limits, marks and a
 * deadline. Numeric fields are Java ints, so an unset value is 0 rather than null. Rows come
 * either from the empty constructor used by the ORM or from the full constructor, which copies
 * every argument.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * This shares its table name with QuestionPaperMaster, whose columns are Strings and have
 * different names.
 */
@Table( name="QuestionPaperMasterTable")
public class QuestionPaperMaster_bkp extends Model implements Serializable {

    @Column(name = "PaperAllocationID")
    public int PaperAllocationID;

    @Column(name = "SubjectId")
    public int SubjectId;

    @Column(name = "StudentId")
    public int StudentId;

    @Column(name = "ExamScheduleSubId")
    public int ExamScheduleSubId;


    @Column(name = "Subject")
    public String Subject;

    @Column(name = "AcademicYear")
    public int AcademicYear;

    @Column(name = "StreamShortName")
    public String StreamShortName;

    @Column(name = "SemesterId")
    public int SemesterId;

    @Column(name = "TotalMarks")
    public int TotalMarks;

    @Column(name = "MinimumMarks")
    public int MinimumMarks;

    @Column(name = "ExamType")
    public String ExamType;

    @Column(name = "Marks")
    public int Marks;

    @Column(name = "MarksDetail")
    public String MarksDetail;

    @Column(name = "EndDateTime")
    public String EndDateTime;

    /**
     * RemainDays is stored exactly as given and is not derived from EndDateTime here. The two
     * values can drift apart unless callers keep them in step.
     */
    @Column(name = "RemainDays")
    public int RemainDays;

    public QuestionPaperMaster_bkp(){
        super();
    }

    /**
     * Each parameter is assigned to the field of the same name, in declaration order.
     */
    public QuestionPaperMaster_bkp(int PaperAllocationID, int SubjectId,int StudentId,int ExamScheduleSubId,String Subject,int AcademicYear,String StreamShortName,int SemesterId,int TotalMarks,
                               int MinimumMarks,String ExamType,int Marks,String MarksDetail,String EndDateTime,int RemainDays){
        super();
        this.PaperAllocationID = PaperAllocationID;
        this.SubjectId = SubjectId;
        this.StudentId = StudentId;
        this.ExamScheduleSubId = ExamScheduleSubId;
        this.Subject = Subject;
        this.AcademicYear = AcademicYear;
        this.StreamShortName = StreamShortName;
        this.SemesterId = SemesterId;
        this.TotalMarks = TotalMarks;
        this.MinimumMarks = MinimumMarks;
        this.ExamType = ExamType;
        this.Marks = Marks;
        this.MarksDetail = MarksDetail;
        this.EndDateTime = EndDateTime;
        this.RemainDays = RemainDays;
    }

    /**
     * Only the allocation id is printed, for example "P: 42". Two rows with the same allocation id
     * therefore look identical in logs.
     */
    public String toString(){
        return  "P: "+this.PaperAllocationID ;
    }

}
