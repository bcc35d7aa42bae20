/*
 * Holds an id string and a data string, set together or left null.
 */
package ixnenix.approvalsystem.utils;

public class ResponseController
{
	String id;
	String data;
	
	public ResponseController()
	{
		super();
	}
	
	public ResponseController(String id,String data)
	{
		super();
		this.id=id;
		this.data=data;
	}

}
