/*
 * An ActiveAndroid model for MarksTable, with one row per question score. It holds the question ID
 * and number, the total and awarded marks, remarks, four MarkA to MarkD values and a paper
 * allocation ID. Unlike the paper tables, the numbers here are ints, so they are stored as SQLite
 * integers and compare numerically.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MarksTable")
public class Marks extends Model implements Serializable {

    /**
     * No column carries a UNIQUE constraint, so several rows for the same question and paper can
     * coexist unless callers prevent it.
     */
    @Column(name = "QuestionID")
    public int QuestionID;

    @Column(name = "QuestionNo")
    public int QuestionNo;

    @Column(name = "TotalMarks")
    public int TotalMarks;

    @Column(name = "Marks")
    public int Marks;

    @Column(name = "Remarks")
    public String Remarks;

    @Column(name = "MarkA")
    public int MarkA;

    @Column(name = "MarkB")
    public int MarkB;

    @Column(name = "MarkC")
    public int MarkC;

    @Column(name = "MarkD")
    public int MarkD;

    /**
     * This is stored as an int, while MainTable and MasterPaperList keep their PaperAllocationID
     * as text, so a join must convert one side.
     */
    @Column(name = "PaperAllocationID")
    public int PaperAllocationID;

    /**
     * On a row built this way, every int field starts at 0 and Remarks stays null until it is set.
     */
    public Marks() {
        super();
    }


    public Marks(int questionId, int questionNo, int totalMarks, int marks, String remarks, int MarkA, int MarkB, int MarkC, int MarkD, int paperAllocationId) {
        super();
        QuestionID = questionId;
        QuestionNo = questionNo;
        TotalMarks = totalMarks;
        Marks = marks;
        Remarks = remarks;
        this.MarkA = MarkA;
        this.MarkB = MarkB;
        this.MarkC = MarkC;
        this.MarkD = MarkD;
        PaperAllocationID = paperAllocationId;
    }


    @Override
    public String toString() {
        return "QuestionID : " + QuestionID + " QuestionNo : " + QuestionNo + " TotalMarks : " + TotalMarks + " Marks: "
                + Marks + " Remarks: " + Remarks + " MarkA: " + MarkA + " MarkB: " + MarkB + " MarkC: " + MarkC + " MarkD: " + MarkD + " PaperAllocationID: " + PaperAllocationID;

    }
}
