package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.presentation.PSpecimen;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The entity keys that barcode labels can be printed for. An account profile's printer mapping
 * (AccountProfilePrinter.barcodeableEntity) holds one of these keys.
 */
public class BarcodeFactory {

  /**
   * Presentation class to the entity key of its labels.
   */
  public static final Map<Class<?>, String> keyMap;

  /**
   * Every entity key that labels can be printed for.
   */
  public static final Collection<String> printableEntities;

  static {
    // Adding a printable entity takes one more put here. printableEntities follows without further
    // change.
    Map<Class<?>, String> keys = new HashMap<>();
    keys.put(PSpecimen.class, "Specimen");
    keyMap = Collections.unmodifiableMap(keys);
    // A read-only view of the map's values, not a copy. Nothing else holds keys, so both fields
    // stay fixed.
    printableEntities = Collections.unmodifiableCollection(keys.values());
  }

}
