/*
 * Declares fungal culture records: create them from fields or from a presentation object, update
 * them, and compare a stored record with an exported one, returning a String. Dates are
 * java.sql.Date.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.FungalInfo;
import ca.gc.aafc.seqdb.presentation.PFungalInfo;

import java.sql.Date;

/**
 * Service operations of FungalInfoManager.
 */
public interface FungalInfoManagementI {

  PFungalInfo addFungalInfo(String daomNumber, String daomGroup, String ccfcNumber, Boolean culture, String isolatedBy, Date isolationDate, Date toDAOM, Date toCCFC, String savedAs, String cultureType, String notes);

  FungalInfo addFungalInfo(PFungalInfo pFungalInfo);

  FungalInfo updateFungalInfo(PFungalInfo pFungalInfo);

  String compareFungalInfo(PFungalInfo dbFungalInfo, PFungalInfo exportedFungalInfo);
}
