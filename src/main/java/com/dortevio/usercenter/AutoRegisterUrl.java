/*
 * Builds the parameters for the auto-register request on the auto-register link. Each setter keeps
 * the value in a field and also adds it as a named request parameter. The two Integer setters add
 * nothing when given null, so that parameter is left out of the request.
 */
package com.dortevio.usercenter;

public class AutoRegisterUrl extends UserCenterUrl {
	
	private String machineType;
	private String machineNo;
	private Integer xueduanId;
	private Integer gradeId;
	public AutoRegisterUrl(){
		super();
		this.link = UserUrlConstant.linkAutoRegister;
	}

	public void setMachineType(String type){
		this.machineType = type;
		put("machine_type", type);
	}
	
	public void setMachineNo(String no){
		this.machineNo = no;
		put("machine_no", no);
	}
	
	public void setXueduanId(Integer id){
		this.xueduanId = id;
		if(id != null){
			put("xueduan_id", String.valueOf(id));
		}
	}
	
	public void setGradeId(Integer id){
		this.gradeId = id;
		if(id != null){
			put("grade_id", String.valueOf(id));
		}
	}
	
}
