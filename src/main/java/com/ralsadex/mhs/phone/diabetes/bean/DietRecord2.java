/*
 * Plain data holder grouping a type code, title, year and description with a list of ExerciseDiary
 * entries and an integer-to-integer quantity map.
 */
package com.ralsadex.mhs.phone.diabetes.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DietRecord2, with type, title, items and quantities.
 *
 */
public class DietRecord2 {
	public int type=0;
	public String title="";
	public int year;
	public String description;
	public List<ExerciseDiary> items=new ArrayList<ExerciseDiary>();
	public Map<Integer,Integer> quantities=new HashMap<Integer,Integer>();
}
