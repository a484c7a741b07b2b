/*
 * Runs the facade's PCR and sequencing-record calls against the database: profiles, primers, PCR
 * batches with their round-two batches and attachments, PCR reactions, and seq batches and
 * reactions. Before each test a group named "lab" is created and an ITS region is stored in it.
 * The static builders fill the long presentation constructors with nulls, so each test sets only
 * the fields it checks. An add call returns the stored object, and its id then drives the lookups,
 * updates and removes that follow. The assertions also pin derived values, such as the next free
 * number and the "_r2" name of a round-two batch.
 */
package ca.gc.aafc.seqdb.facades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.gc.aafc.seqdb.DbTestBase;
import ca.gc.aafc.seqdb.GeneralUtils;
import ca.gc.aafc.seqdb.entities.PcrBatch;
import ca.gc.aafc.seqdb.entities.PcrBatch.PcrBatchType;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PPcrBatch;
import ca.gc.aafc.seqdb.presentation.PPcrBatchAttach;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrProfile;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSeqReaction;
import ca.gc.aafc.seqdb.service.GroupManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs SQ9-SQ13: PCR profiles, primers, batches, reactions, seq batches and seq reactions. */
class SequenceHandlingFacadePcrTest extends DbTestBase {

  /**
   * One facade instance serves every test of the class; it holds no test-specific state of its
   * own.
   */
  private final SequenceHandlingFacade seq = new SequenceHandlingFacade();
  private PGroup lab;
  /**
   * A one-element list, for the facade methods that take the groups to search.
   */
  private List<PGroup> labs;
  /**
   * The region is read back through the facade rather than built by hand, so it carries the stored
   * id.
   */
  private PRegion its;

  @BeforeEach
  void groupAndRegion() {
    // The region is persisted straight into the current session. lft 1 and rgt 2 give it a range
    // with no room for child regions.
    GroupManager groups = new GroupManager();
    lab = groups.createGroup("lab");
    labs = List.of(lab);
    Region region = new Region();
    region.setName("ITS");
    region.setSymbol("ITS");
    region.setGroup(groups.getGroupById(lab.getId()));
    region.setLft(1);
    region.setRgt(2);
    fact.getCurrentSession().persist(region);
    // The region is looked up by name within the group, so "ITS" must match the name set above.
    its = seq.getPRegionByNameandGroup(lab, "ITS");
  }

  /**
   * Passing a null id builds a new profile for an add call, and an existing id builds one for an
   * update. Step 2 is fixed at "94C 30s", which sq9 reads back after its update.
   */
  private static PPcrProfile profile(Integer id, String name, PRegion region, PGroup group) {
    return new PPcrProfile(id, name, "barcoding", "35", "94C 3min", "94C 30s", null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, region, group);
  }

  /**
   * The type decides whether adding creates a round-two batch. fwd becomes the forward primer that
   * sq11 reads through getPrimerForward.
   */
  private static PPcrBatch batch(PcrBatchType type, String name, PPcrPrimer fwd,
      PPcrProfile profile, PRegion region, PGroup group) {
    return new PPcrBatch(null, type, name, "me", null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, region, fwd, null,
        profile, group, false, null, null, 96);
  }

  /**
   * round1 links a reaction in a round-two batch back to the reaction it continues. The other
   * arguments, apart from name, batch, group, primer and region, are fixed or null.
   */
  private static PPcrReaction reaction(Integer id, String name, PPcrBatch batch, PGroup group,
      PPcrPrimer fwd, PRegion region, PPcrReaction round1) {
    return new PPcrReaction(id, name, "good", null, null, null, null, null, null, null, null,
        batch, null, null, group, fwd, null, region, round1);
  }

  /**
   * Only the name is set. The returned primer is the stored one, which has an id.
   */
  private PPcrPrimer primer(String name) {
    PPcrPrimer primer = new PPcrPrimer();
    primer.setName(name);
    return seq.addPcrPrimer(primer);
  }

  @Test
  void sq9PcrProfiles() throws Exception {
    PPcrProfile added = seq.addPcrProfile(profile(null, "41", its, lab));
    assertEquals("ITS", added.getRegion().getName());
    assertEquals("lab", added.getGroup().getGroupName());

    // The update passes a null region, and the test expects the stored profile to lose its region
    // rather than keep ITS.
    PPcrProfile updated = seq.updatePcrProfile(profile(added.getId(), "41", null, lab));
    assertNull(updated.getRegion());
    assertEquals("94C 30s", seq.getPPcrProfileByID(added.getId(), true).getStep2());
    assertEquals(added.getId(), seq.getPPcrProfileByNameAndGroup("41", lab).getId());
    assertEquals(1, seq.getPPcrProfiles("41").size());
    assertEquals(1, seq.getPPcrProfileCount(labs, List.of()));
    assertEquals(1, seq.getPPcrProfiles(0, 10, "name", 1, labs, List.of()).size());
    assertEquals(List.of(added.getId()), seq.getPcrProfileIds(0, 10, null, 0, labs, List.of()));
    assertEquals(1, seq.getPPcrProfilesByGroup(labs).size());
    // The only profile is named "41", and the next value is the following number, "42".
    assertEquals("42", seq.getNextPcrProfileValues(labs));

    seq.removePcrProfile(added.getId());
    assertNull(seq.getPPcrProfileByID(added.getId(), false));
    // Once no profile is left, the next value is an empty string, not a starting number.
    assertEquals("", seq.getNextPcrProfileValues(labs));
  }

  @Test
  void sq10PcrPrimers() {
    PPcrPrimer primer = primer("ITS1");
    primer.setName("ITS1F");
    assertEquals("ITS1F", seq.updatePcrPrimer(primer).getName());
    assertEquals("ITS1F", seq.getPcrPrimer(primer).getName());
    // A null primer yields null rather than an exception.
    assertNull(seq.getPcrPrimer(null));
  }

  @Test
  void sq11PcrBatchesWithRoundTwoAndAttachments(@TempDir Path dir) throws Exception {
    // Points local file storage at the temporary directory, so the attachment below lands under
    // dir/pcrbatchfiles and is removed with the directory afterwards.
    new GeneralUtils().setInjectedLocalPath(dir.toString());
    PPcrPrimer fwd = primer("ITS1F");
    PPcrProfile profile = seq.addPcrProfile(profile(null, "1", its, lab));
    // Adding an NGS batch also creates its round-two batch, named from the parent with "_r2"
    // appended and typed ROUND2.
    PPcrBatch added = seq.addPcrBatch(batch(PcrBatchType.NGS, "Plate7", fwd, profile, its, lab));
    PPcrBatch round2 = added.getRound2Batch();
    assertEquals("Plate7_r2", round2.getName());
    assertEquals(PcrBatchType.ROUND2, round2.getType());
    assertEquals("ITS1F", added.getPrimerForward().getName());

    PPcrBatch read = seq.getPPcrBatchByID(added.getId(), false);
    read.setName("Plate8");
    // Renaming the parent renames the round-two batch ("Plate8" gives "Plate8_r2") but keeps its
    // id.
    PPcrBatch updated = seq.updatePcrBatch(read);
    assertEquals(round2.getId(), updated.getRound2Batch().getId());
    assertEquals("Plate8_r2", updated.getRound2Batch().getName());
    assertEquals("1", updated.getPcrProfile().getName());

    // The group-scoped queries here return only the NGS batch.
    assertEquals(1, seq.getPPcrBatchCount(labs, List.of()));
    assertEquals(1, seq.getPPcrBatchs(0, 10, "name", 1, labs, List.of()).size());
    assertEquals(List.of(added.getId()), seq.getPcrBatchIds(0, 10, null, 0, labs, List.of()));
    assertEquals(1, seq.getPPcrBatchsByGroup(labs).size());
    assertEquals(added.getId(), seq.getPPcrBatchsByNameAndGroup(lab, "Plate8").getId());
    // The unscoped list also returns the round-two batch, hence 2.
    assertEquals(2, seq.getPPcrBatchs().size());

    File gel = dir.resolve("gel.txt").toFile();
    Files.writeString(gel.toPath(), "gel picture");
    seq.addPcrBatchAttach(new PPcrBatchAttach(null, updated, null, null, "gel.txt", null, "txt",
        "first run", null, null), gel);
    List<PPcrBatchAttach> attachs = seq.getPcrBatchAttachsByPcrBatchId(added.getId());
    assertEquals(1, attachs.size());
    assertEquals("gel.txt", attachs.get(0).getFileTitle());
    File stored = dir.resolve("pcrbatchfiles").resolve(attachs.get(0).getFileName()).toFile();
    assertTrue(stored.exists());

    // Removing the parent batch removes its round-two batch and deletes the stored attachment
    // file.
    seq.removePcrBatch(added.getId());
    assertNull(seq.getPPcrBatchByID(added.getId(), true));
    assertNull(seq.getPPcrBatchByID(round2.getId(), true));
    assertFalse(stored.exists());
  }

  @Test
  void sq12PcrReactions() throws Exception {
    // With no reactions yet, the next value is "1".
    assertEquals("1", seq.getNextPcrReactionValues(labs, List.of()));
    PPcrPrimer fwd = primer("ITS1F");
    PPcrBatch batch = seq.addPcrBatch(batch(PcrBatchType.NGS, "Plate7", null, null, its, lab));
    PPcrReaction first = seq.addPcrReaction(reaction(null, "1", batch, lab, fwd, its, null));
    // The second reaction sits in the round-two batch and points back to the first as its
    // round-one reaction.
    PPcrReaction second = seq.addPcrReaction(
        reaction(null, "2", batch.getRound2Batch(), lab, null, null, first));
    assertEquals(first.getId(), second.getRound1Reaction().getId());
    assertEquals("ITS", first.getRegion().getName());

    // The update passes null primer and region, and the test expects the forward primer to be
    // cleared.
    PPcrReaction edited = seq.updatePcrReaction(reaction(first.getId(), "1b", batch, lab, null,
        null, null));
    assertEquals("1b", edited.getPcrName());
    assertNull(edited.getPrimerForward());

    // The NGS batch brings in the reactions of its round two.
    assertEquals(2, seq.getPPcrReactionCount(labs, List.of(batch), List.of()));
    assertEquals(2, seq.getPPcrReactions(0, 10, "pcrName", 1, labs, List.of(batch), List.of()).size());
    // Without a batch filter, both reactions are counted by group.
    assertEquals(2, seq.getPPcrReactionIds(0, 10, null, 0, labs, List.of()).size());
    // Unlike the count above, a lookup by batch returns only the reactions placed directly in that
    // batch.
    assertEquals(1, seq.getPPcrReactionsByPcrBatch(batch).size());
    assertEquals(second.getId(),
        seq.getPPcrReactionsByPcrBatchAndName(batch.getRound2Batch(), "2").getId());
    assertEquals(first.getId(), seq.getPPcrReactionByID(first.getId(), true).getId());
    // After edits, the names are "1b" and "2" and the next value is "3".
    assertEquals("3", seq.getNextPcrReactionValues(labs, List.of()));

    // Removal takes the presentation object rather than an id.
    seq.removePcrReaction(second);
    assertNull(seq.getPPcrReactionByID(second.getId(), false));
  }

  @Test
  void sq13SeqBatchesAndSeqReactions() {
    // An empty seq batch can be stored and gets an id. Update and lookup by the presentation
    // object keep that same id.
    PSeqBatch batch = seq.addSeqBatch(new PSeqBatch());
    assertNotNull(batch.getId());
    assertEquals(batch.getId(), seq.updateSeqBatch(batch).getId());
    assertEquals(batch.getId(), seq.getSeqBatch(batch).getSeqBatchId());

    PSeqReaction reaction = seq.addSeqReaction(new PSeqReaction());
    assertNotNull(reaction.getSeqReactionId());
    assertEquals(reaction.getSeqReactionId(), seq.updateSeqReaction(reaction).getSeqReactionId());
  }

  @Test
  void pcrRecordsNeedAGroupWithAnIdAndAName() {
    // This group was never stored, so it has no id. Each add below fails either for that reason or
    // for a null name.
    PGroup unsaved = new PGroup("nowhere");
    assertThrows(RuntimeException.class, () -> seq.addPcrProfile(profile(null, "1", null, unsaved)));
    assertThrows(RuntimeException.class, () -> seq.addPcrProfile(profile(null, null, null, lab)));
    assertThrows(RuntimeException.class,
        () -> seq.addPcrBatch(batch(PcrBatchType.SANGER, "P1", null, null, null, unsaved)));
    assertThrows(RuntimeException.class,
        () -> seq.addPcrBatch(batch(PcrBatchType.SANGER, null, null, null, null, lab)));
    assertThrows(RuntimeException.class,
        () -> seq.addPcrReaction(reaction(null, "1", null, unsaved, null, null, null)));
    assertThrows(RuntimeException.class,
        () -> seq.addPcrReaction(reaction(null, null, null, lab, null, null, null)));
    // Every failed add left nothing behind, so the three unscoped lists sum to zero.
    assertEquals(0, seq.getPPcrProfiles().size() + seq.getPPcrBatchs().size()
        + seq.getPPcrReactions().size());
  }

  @Test
  void roundTwoFollowsTheBatchType() throws Exception {
    // A SANGER batch gets no round-two batch.
    PPcrBatch sanger = seq.addPcrBatch(batch(PcrBatchType.SANGER, "S1", null, null, null, lab));
    assertNull(sanger.getRound2Batch());
    PPcrBatch withRound2 = seq.addPcrBatch(batch(PcrBatchType.NGS, "N1", null, null, null, lab));
    PPcrBatch toSanger = seq.getPPcrBatchByID(withRound2.getId(), false);
    // Switching an NGS batch to SANGER drops its round-two link and deletes the round-two batch
    // itself.
    toSanger.setType(PcrBatchType.SANGER);
    assertNull(seq.updatePcrBatch(toSanger).getRound2Batch());
    assertNull(seq.getPPcrBatchByID(withRound2.getRound2Batch().getId(), true));
    List<PcrBatch> entities = List.of(seq.getPcrBatch(sanger));
    // A bulk update of entities returns a list equal to the one passed in.
    assertEquals(entities, seq.updatePcrBatchs(entities));
  }

  @Test
  void reactionLookupByNameKeepsTheNameWithoutABatch() throws Exception {
    PPcrBatch batch = seq.addPcrBatch(batch(PcrBatchType.SANGER, "S1", null, null, null, lab));
    PPcrReaction a = seq.addPcrReaction(reaction(null, "A", batch, lab, null, null, null));
    PPcrReaction b = seq.addPcrReaction(reaction(null, "B", batch, lab, null, null, null));
    // With a null batch, the lookup matches on the name alone.
    assertEquals(b.getId(), seq.getPPcrReactionsByPcrBatchAndName(null, "B").getId());
    assertEquals(a.getId(), seq.getPPcrReactionsByPcrBatchAndNameAndGroup(null, lab, "A").getId());
    assertNull(seq.getPPcrReactionsByPcrBatchAndName(batch, "C"));
    // Only non-numeric names "A" and "B" exist here, and the next value is an empty string.
    assertEquals("", seq.getNextPcrReactionValues(labs, List.of()));
  }
}
