/*
 * Groups the two search item types: drug items carry an id and a name, and disease items add a
 * brief text.
 */
package com.ralsadex.mhs.phone.http.bean;

import java.io.Serializable;

/**
 * The items of the drug and disease name searches.
 */
public class SearchBeans {
	public static class DrugItem implements Serializable {
		public Long id;
		public String name;
	}

	public static class DiseaseItem implements Serializable {
		public Long id;
		public String name;
		public String brief;
	}
}
