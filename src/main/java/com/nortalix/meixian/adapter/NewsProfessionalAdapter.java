/*
 * Declares a class in the adapter package with no fields or methods.
 */
package com.nortalix.meixian.adapter;

public class NewsProfessionalAdapter{
	
}
