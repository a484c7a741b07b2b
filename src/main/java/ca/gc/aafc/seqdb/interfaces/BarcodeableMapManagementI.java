/*
 * Declares a single lookup that returns the barcodeable map for a barcodeable entity name.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;

/**
 * Service operations of BarcodeableMapManager.
 */
public interface BarcodeableMapManagementI {

  PBarcodeableMap getBarcodeableMapByBarcodeableEntity(String barcodeableEntity);
}
