/*
 * Holds key strings for request parameters about drugs, diseases, groups, orders, doctors,
 * symptoms, body parts, sex and age. Each key is sent exactly as spelled, including its mixed
 * case.
 */
package com.ralsadex.mhs.phone;

public class RequestKeys
{
	/**
	 * 用药
	 */
	public static String keyDrugId = "DrugId";
	public static String keyDrugName = "DrugName";
	public static String keyDiseaseId = "DiseaseId";
	public static String keyGroupId = "groupId";
	public static String keyOrderId = "orderId";
	public static String keyIsContinue = "IsContinue";
	public static String keyDoctorInfo = "DoctorInfo";
	public static String keyClass = "Class";
	public static String keySymptoms = "Symptons";
	public static String keySymptomsStr = "SymptonsStr";
	public static String keyParts = "Parts";
	public static String keySex = "Sex";
	public static String keyAge = "Age";
	public static String keyAction = "Action";
	
}
