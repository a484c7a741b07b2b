/*
 * Declares product operations: add, update, remove, lookup by id with a shallow flag or by name
 * and group, listing by groups, and a group-scoped filtered count and sorted page. getProduct maps
 * the presentation object to its Product entity.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Product;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProduct;

import java.util.List;

/**
 * Service operations of ProductManager.
 */
public interface ProductManagementI {

  PProduct addProduct(PProduct pProduct);

  PProduct updateProduct(PProduct pProduct);

  void removeProduct(PProduct pProduct);

  PProduct getPProductById(Integer id, boolean shallow);

  List<PProduct> getPProductsByGroup(List<PGroup> groups);

  List<PProduct> getPProducts(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  int getPProductCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException;

  Product getProduct(PProduct pProduct);

  /**
   * Name lookup within one PGroup; returns a single product.
   */
  PProduct getPProductByNameAndGroup(String name, PGroup group);
}
