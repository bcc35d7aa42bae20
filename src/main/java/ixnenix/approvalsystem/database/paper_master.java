/*
 * Maps rows of the paper_master table, each tying a tickObj string to a PaperAllocationID and a
 * PageID. All three are text, and nothing here makes the allocation and page pair unique.
 */
package ixnenix.approvalsystem.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "paper_master")
public class paper_master extends Model implements Serializable{

    @Column(name = "PaperAllocationID")
    public String PaperAllocationID;

    @Column(name = "tickObj")
    public String tickObj;

    @Column(name = "PageID")
    public String PageID;




    /**
     * ActiveAndroid calls this no-argument constructor when loading rows, then fills the fields.
     */
    public paper_master(){
        super();
    }


    public paper_master(String PaperAllocationID, String tickObj,String PageID){
        super();
        this.PaperAllocationID = PaperAllocationID;
        this.tickObj = tickObj;
        this.PageID = PageID;
    }

    /**
     * The output has no separators, for example "PaperAllocationID: 3tickObj: xPageID: 1", so it
     * is meant for logs only.
     */
    public String toString(){
        return  "PaperAllocationID: " + this.PaperAllocationID +
                "tickObj: " + this.tickObj +
                "PageID: " + this.PageID;

    }

}
