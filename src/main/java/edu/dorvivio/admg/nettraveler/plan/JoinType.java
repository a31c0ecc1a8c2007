/*
 * Join algorithms for JoinPlan; toString gives the descriptive name instead of the constant.
 */
package edu.dorvivio.admg.nettraveler.plan;

public enum JoinType {
	NLJ("nested loops join");
	
	private String type = null;
	private JoinType(String type){
		this.type = type;
	}
	@Override
	public String toString(){
		return type;
	}

}
