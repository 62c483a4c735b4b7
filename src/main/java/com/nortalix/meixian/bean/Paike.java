/*
 * Holds a private list of PaikeItem and has no accessors in this class.
 */
package com.nortalix.meixian.bean;

import java.util.List;

public class Paike {

	private List<PaikeItem> paikeItems;
	
}
