/*
 * Describes search options as primary groups with product lists and secondary properties with
 * option lists, listed per parent key, plus conversion of a SearchArg into a search request
 * string.
 */
package com.dortevio.onlineResource;

import java.util.ArrayList;

public interface ResourceSearchArgInterface {
	public static class PrimaryArg {
		public ArrayList<String> mProductList;
		public String mGroup;
		PrimaryArg(){}
		PrimaryArg(String grp,ArrayList<String> list){
			this.mGroup = grp;
			this.mProductList = list;
		}
	}
	
	public static class SecondaryArg {
		public ArrayList<String> mOptionList;
		public String mProperty;	
		SecondaryArg(){}
		SecondaryArg(String prp,ArrayList<String> opt){
			mProperty = prp;
			mOptionList = opt;
		}
	}
	public ArrayList<PrimaryArg> getPrimaryArgList();
	public ArrayList<SecondaryArg> getSecondaryArgList(String parentKey);
	public String toSearchString(SearchArg arg);
}
