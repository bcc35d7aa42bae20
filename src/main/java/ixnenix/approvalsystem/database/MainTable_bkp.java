/*
 * An ActiveAndroid model for a communication or approval record, with one row per RegistrarCommId
 * and every column held as a String. It carries the sender's identity and type, the target
 * employee code, subject, purpose, remarks, status values, a reminder date, a file path and
 * free-text progress flags for download, open, completion and uploads. A row is built empty or
 * through the 21-argument constructor and is persisted only through the inherited save().
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "MainTable")
public class MainTable_bkp extends Model implements Serializable {

    /**
     * The UNIQUE constraint lets only one row per ID, with NULL the one value SQLite permits more
     * than once.
     */
    @Column(name = "RegistrarCommId", unique = true)
    public String RegistrarCommId;

    @Column(name = "SenderID")
    public String SenderID;

    @Column(name = "DocForEmpCode")
    public String DocForEmpCode;

    @Column(name = "SenderName")
    public String SenderName;

    @Column(name = "Subject")
    public String Subject;

    @Column(name = "PurposeId")
    public String PurposeId;

    @Column(name = "PurposeName")
    public String PurposeName;

    @Column(name = "Remarks")
    public String Remarks;

    @Column(name = "Status")
    public String Status;

    @Column(name = "StatusV")
    public String StatusV;

    @Column(name = "ReminderDateV")
    public String ReminderDateV;

    @Column(name = "StatusRemarks")
    public String StatusRemarks;

    @Column(name = "FileNameWithPath")
    public String FileNameWithPath;

    @Column(name = "CrDateV")
    public String CrDateV;

    /**
     * Progress is tracked as separate text flags rather than a single state, so a row can hold any
     * mix of them and nothing here orders their transitions.
     */
    @Column(name = "IsDownloaded")
    public String IsDownloaded;

    @Column(name = "IsOpened")
    public String IsOpened;

    @Column(name = "IsCompleted")
    public String IsCompleted;

    @Column(name = "IsUploaded")
    public String IsUploaded;

    @Column(name = "IsDataUploaded")
    public String IsDataUploaded;

    @Column(name = "Other")
    public String Other;

    @Column(name = "SenderType")
    public String SenderType;


    /**
     * ActiveAndroid needs this no-argument constructor to instantiate rows when it loads them.
     */
    public MainTable_bkp() {
        super();
    }


    public MainTable_bkp(String registrarCommId, String senderId, String docForEmpCode, String senderName, String subject,
                     String purposeId, String purposeName, String remarks, String status, String statusV,
                     String reminderDateV, String statusRemarks, String fileNameWithPath, String crDateV, String isDownloaded,
                         String isOpened, String isCompleted, String isUploaded, String isDataUploaded, String other, String senderType) {
        // All 21 arguments are Strings copied to their fields unchecked, so a swapped pair
        // compiles and lands in the wrong columns.
        super();
        RegistrarCommId = registrarCommId;
        SenderID = senderId;
        DocForEmpCode = docForEmpCode;
        SenderName = senderName;
        Subject = subject;
        PurposeId = purposeId;
        PurposeName = purposeName;
        Remarks = remarks;
        Status = status;
        StatusV = statusV;
        ReminderDateV = reminderDateV;
        StatusRemarks = statusRemarks;
        FileNameWithPath = fileNameWithPath;
        CrDateV = crDateV;
        IsDownloaded = isDownloaded;
        IsOpened = isOpened;
        IsCompleted = isCompleted;
        IsUploaded = isUploaded;
        IsDataUploaded = isDataUploaded;
        Other = other;
        SenderType = senderType;
    }




    @Override
    public String toString() {
        // Concatenation renders null fields as the text null rather than throwing.
        return "RegistrarCommId: " + RegistrarCommId + " SenderID: "+SenderID + " DocForEmpCode: "+DocForEmpCode
                + " SenderName: "+SenderName+ " Subject: "+ Subject + " PurposeId: "+PurposeId +
                " PurposeName: "+PurposeName + " Remarks: "+Remarks+ " Status: "+ Status + " StatusV: "+ StatusV+
                " ReminderDateV: "+ReminderDateV + " StatusRemarks: "+StatusRemarks + " FileNameWithPath: "+FileNameWithPath +
                " CrDateV: "+CrDateV+"IsDownloaded: "+IsDownloaded+"IsOpened"+IsOpened+
                "IsCompleted"+IsCompleted+"IsUploaded"+IsUploaded +"IsDataUploaded"+IsDataUploaded+
                "Other"+Other+"SenderType"+SenderType;

    }
}
