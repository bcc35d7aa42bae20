/*
 * Holds a question's marks, number and isMain flag as strings, each read and written through its
 * own getter and setter.
 */
package com.fenvotor;

class Qdetails {

	String Marks;
	String Qno;
	String isMain;


	public String getMarks() {
		return Marks;
	}



	public void setMarks(String marks) {
		Marks = marks;
	}

	public Qdetails(){

	}

	public Qdetails(String marks,String qno,String isMain){
		
	}

	public String getQno() {
		return Qno;
	}

	public void setQno(String qno) {
		Qno = qno;
	}



	public String getIsMain() {
		return isMain;
	}



	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}
	

}
