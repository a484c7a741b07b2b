/*
 * Checks LabelTemplateManager against the database, with label files stored under a temporary
 * directory. Before each test a barcodeable map is persisted straight through the session and a
 * label format is added through its own manager. Templates are then added with an uploaded file,
 * updated, searched, paged and removed. The assertions cover the stored file's name pattern and
 * content, links without ids being refused before anything is written, and an upload that cannot
 * be copied storing nothing.
 */
package ca.gc.aafc.seqdb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.BarcodeableMap;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterRow.FilterRowOperator;
import ca.gc.aafc.seqdb.filters.FilterRow.SearchType;
import ca.gc.aafc.seqdb.presentation.PBarcodeableMap;
import ca.gc.aafc.seqdb.presentation.PLabelFormat;
import ca.gc.aafc.seqdb.presentation.PLabelTemplate;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LabelTemplateManagerTest extends DbTestBase {

  /**
   * JUnit gives each test a fresh empty directory, so files from one test cannot show up in
   * another.
   */
  @TempDir
  Path storage;

  private final LabelTemplateManager templates = new LabelTemplateManager();
  private PBarcodeableMap map;
  private PLabelFormat format;

  /** A stored barcodeable map: no manager in the program creates them. */
  static PBarcodeableMap map(String name, String entity, String mapFile) {
    // The map is persisted directly in the current session and then converted into its
    // presentation form.
    BarcodeableMap m = new BarcodeableMap();
    m.setBarcodeableMapName(name);
    m.setBarcodeableEntity(entity);
    m.setMapFile(mapFile);
    fact.getCurrentSession().persist(m);
    return BarcodeableMapManager.pBarcodeableMapFactory(m);
  }

  @BeforeEach
  void storageAndLinks() throws IOException {
    // The storage root is pointed at the temporary directory before any upload, so label files are
    // written there.
    new GeneralUtils().setInjectedLocalPath(storage.toString());
    map = map("specimenMap", "Specimen", "/maps/specimen.map");
    format = new LabelFormatManager().addLabelFormat(new PLabelFormat(null, "small", "wax", "", null));
  }

  private File upload(String content) throws IOException {
    // Every call writes the same upload.tmp, replacing the previous content, so each template gets
    // the text passed in.
    return Files.writeString(storage.resolve("upload.tmp"), content).toFile();
  }

  @Test
  void labelTemplatesAreUploadedFoundUpdatedPagedAndRemoved() throws Exception {
    PLabelTemplate added = templates.addLabelTemplate(
        new PLabelTemplate(null, "vials", "", "vials.lab", map, format, null), upload("v1"));
    // Expected prefix of a stored label file: the labels folder, the map name and today's date
    // formatted yyyy-MM-dd. The rest of the name only has to end in ".lab".
    String file = storage + "/labels/specimenMap_"
        + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_";
    assertTrue(added.getLabelFile().startsWith(file) && added.getLabelFile().endsWith(".lab"));
    assertEquals("v1", Files.readString(Path.of(added.getLabelFile())));

    // The update carries the lastModified value returned by the add, together with the new file
    // content.
    PLabelTemplate updated = templates.updateLabelTemplate(new PLabelTemplate(added.getId(),
        "tubes", "2 ml", "tubes.lab", map, format, added.getLastModified()), upload("v2"));
    assertTrue(updated.getLabelFile().startsWith(file) && updated.getLabelFile().endsWith(".lab"));
    assertEquals("v2", Files.readString(Path.of(updated.getLabelFile())));

    assertEquals("2 ml", templates.getLabelTemplateByName("tubes").getDescription());
    assertEquals("tubes", templates.getLabelTemplateByID(added.getId()).getLabelTemplateName());
    assertEquals("small", templates.getLabelTemplates().get(0).getLabelFormat().getLabelFormatName());
    // A partial search for "tub" must match the renamed "tubes" template.
    assertEquals(1, templates.getLabelTemplateCount(Arrays.asList(
        new FilterRow(FilterRowOperator.IS, "labelTemplateName", "tub", SearchType.PARTIAL))));
    assertEquals(1, templates.getPLabelTemplates(0, 10, "labelTemplateName", 1, null).size());
    // Clearing the session makes the next query load the template and its map from the database
    // instead of reusing loaded objects.
    fact.getCurrentSession().clear();
    assertEquals("specimenMap", templates.getLabelTemplatesByBarcodeableMap(map).get(0)
        .getBarcodeableMap().getBarcodeableMapName());

    templates.removeLabelTemplate(updated);
    // Removing the updated template must also remove it under its original id, since both name the
    // same row.
    assertNull(templates.getLabelTemplateByID(added.getId()));

    // A second template for the same map on the same day keeps the first one's file.
    PLabelTemplate racks = templates.addLabelTemplate(
        new PLabelTemplate(null, "racks", "", "racks.lab", map, format, null), upload("r1"));
    templates.addLabelTemplate(
        new PLabelTemplate(null, "boxes", "", "boxes.lab", map, format, null), upload("b1"));
    assertEquals("r1", Files.readString(Path.of(racks.getLabelFile())));
  }

  @Test
  void linksWithoutIdsAreRefusedBeforeAnyFileIsWritten() throws IOException {
    File f = upload("x");
    // A map with no id must be refused, and below so must a format with no id.
    assertThrows(RuntimeException.class, () -> templates.addLabelTemplate(
        new PLabelTemplate(null, "vials", "", "", new PBarcodeableMap(), format, null), f));
    assertThrows(RuntimeException.class, () -> templates.addLabelTemplate(
        new PLabelTemplate(null, "vials", "", "", map, new PLabelFormat(), null), f));
    // No labels folder may exist after the refusals, which shows the check ran before any file
    // copy.
    assertFalse(Files.exists(storage.resolve("labels")));
    // A lookup that finds no template returns an object with a null id, not null. A null name
    // raises IllegalArgumentException.
    assertNull(templates.getLabelTemplateByName("vials").getId());
    assertThrows(IllegalArgumentException.class, () -> templates.getLabelTemplateByName(null));
  }

  @Test
  void anUploadThatCannotBeCopiedStoresNoTemplate() {
    File missing = storage.resolve("missing.tmp").toFile();
    // The upload file does not exist, so the copy fails with UncheckedIOException.
    assertThrows(UncheckedIOException.class, () -> templates.addLabelTemplate(
        new PLabelTemplate(null, "vials", "", "vials.lab", map, format, null), missing));
    // The failed copy must leave no template stored under that name.
    assertNull(templates.getLabelTemplateByName("vials").getId());
  }
}
