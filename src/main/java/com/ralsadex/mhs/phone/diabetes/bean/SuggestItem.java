package com.ralsadex.mhs.phone.diabetes.bean;

import java.util.ArrayList;
import java.util.List;

public class SuggestItem {
	
	private String suggestTitle;//饮食建议标题
	/**
	 * Stays null until setSections or addSection is called, so getSections may return null.
	 */
	private List<Suggestion> sections;//饮食建议明细
	private String updateTime;
	
	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the suggestTitle
	 */
	public String getSuggestTitle() {
		return suggestTitle;
	}
	
	/**
	 * @param suggestTitle the suggestTitle to set
	 */
	public void setSuggestTitle(String suggestTitle) {
		this.suggestTitle = suggestTitle;
	}
	
	/**
	 * @return the sections
	 */
	public List<Suggestion> getSections() {
		return sections;
	}
	
	/**
	 * @param sections the sections to set
	 */
	public void setSections(List<Suggestion> sections) {
		this.sections = sections;
	}
	
	/**
	 * 添加一个section
	 * @param aSuggestion section对象
	 */
	public void addSection(Suggestion aSuggestion){
		if (sections == null) {
			sections = new ArrayList<Suggestion>();
		}
		sections.add(aSuggestion);
	}

	@Override
	public String toString() {
		return "SuggestItem [suggestTitle=" + suggestTitle + ", sections="
				+ sections + ", updateTime=" + updateTime + "]";
	}
	
	
}
