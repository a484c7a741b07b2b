package ca.gc.aafc.seqdb.interfaces;

/**
 * A presentation object that a barcode label can be printed for.
 */
public interface Barcodeable extends UniqueObj {
}
