/*
 * Runs one pass through two facades inside a single transaction. It creates a country, imports a
 * province for it from text lines and reads both back by name. It then creates a group, adds a
 * project tag that refers to it and prints the tag hierarchy.
 */
package ca.gc.aafc.seqdb.pipeline;

import ca.gc.aafc.seqdb.facades.TagHandlingFacade;
import ca.gc.aafc.seqdb.facades.UserAdministrationFacade;
import ca.gc.aafc.seqdb.presentation.PCountry;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PProvince;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A caller's part, as a batch program does it: build the session factory, open a transaction,
 * call the facade, print what came back and commit.
 */
public class Example extends StandaloneProcess {

  public static void main(String[] args) {
    // The session factory must exist before openTransaction, and every facade call below runs
    // inside that transaction.
    startRMIServerAndSessionFactory();
    openTransaction();
    UserAdministrationFacade users = new UserAdministrationFacade();
    users.createCountry(new PCountry(null, "Canada", "CA", "example"));
    // The import takes file lines as a list and returns an error text, which the check below
    // treats as success when empty. Its record names the country created just above.
    String error = users.createProvincesFromFile(
        new ArrayList<>(Arrays.asList("provinces#", "Canada/Ontario/ON/example")));
    PCountry country = users.getPCountryByName("Canada");
    PProvince province = users.getPProvinceByNameCountry("Ontario", "Canada");
    System.out.println("Country: " + country.getName() + " (" + country.getAbbrev() + ")");
    System.out.println("Province import: " + (error.isEmpty() ? "ok" : error));
    System.out.println("Province: " + province.getFullName());

    PGroup lab = users.createGroup("lab");
    TagHandlingFacade tags = new TagHandlingFacade();
    tags.addTag(new PProjectTag(null, "Survey", "example", lab, null, null, null, null, null, null,
        null, null));
    for (PProjectTag tag : tags.getAllProjectsHierarchy()) {
      System.out.println("Tag: " + tag.getIndentedName());
    }
    closeTransaction();
    System.exit(0);
  }
}
