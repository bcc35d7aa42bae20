/*
 * An ActiveAndroid model for the EmployeeTable SQLite table, with one row per employee code. It
 * holds a name, update and force flags, a download link and a version code, all stored as text. A
 * row is built either empty or through the all-fields constructor, and it reaches the database
 * only when the inherited save() runs.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "EmployeeTable")
public class EmployeeTable extends Model implements Serializable {

    /**
     * The UNIQUE constraint stops two rows sharing a code, though SQLite still lets several rows
     * hold NULL here.
     */
    @Column(name = "EmpCode", unique = true)
    public String EmpCode;

    @Column(name = "EmpName")
    public String EmpName;

    @Column(name = "isUpdate")
    public String isUpdate;

    @Column(name = "isForceUpdate")
    public String isForceUpdate;

    @Column(name = "downloadLink")
    public String downloadLink;

    @Column(name = "version_code")
    public String version_code;

    @Column(name = "IsForceClose")
    public String IsForceClose;

    /**
     * ActiveAndroid needs this no-argument constructor to build instances when it loads query
     * results.
     */
    public EmployeeTable() {
        super();
    }


    /**
     * Values go in by position, so swapping two of these seven Strings still compiles and stores
     * them in the wrong columns.
     */
    public EmployeeTable(String empCode, String empName, String isUpdate, String isForceUpdate, String downloadLink,
                         String version_code, String isForceClose) {
        super();
        this.EmpCode = empCode;
        this.EmpName = empName;
        this.isUpdate = isUpdate;
        this.isForceUpdate = isForceUpdate;
        this.downloadLink = downloadLink;
        this.version_code = version_code;
        this.IsForceClose = isForceClose;
    }

    @Override
    public String toString() {
        return "EmpCode: " + EmpCode + " EmpName: " + EmpName + " isUpdate: " + isUpdate+ " isForceUpdate: " + isForceUpdate+
                " downloadLink: " + downloadLink+ " version_code: " + version_code+ " IsForceClose: " + IsForceClose;

    }

}
