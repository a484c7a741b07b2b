-- Reference data loaded by Hibernate after hbm2ddl create, one statement per line.
-- Taxon ranks: ids 1-29 are the lineage slots of TaxonManager.setLineage (slot = id - 1), levels are
-- TaxonManager's rank-level constants.
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (1, 'Superkingdom', 10);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (2, 'Kingdom', 20);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (3, 'Subkingdom', 30);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (4, 'Superphylum', 35);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (5, 'Phylum', 40);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (6, 'Subphylum', 45);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (7, 'Superclass', 50);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (8, 'Class', 60);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (9, 'Subclass', 70);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (10, 'Infraclass', 75);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (11, 'Superorder', 77);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (12, 'Order', 80);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (13, 'Suborder', 85);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (14, 'Infraorder', 90);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (15, 'Parvorder', 91);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (16, 'Superfamily', 95);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (17, 'Family', 100);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (18, 'Subfamily', 105);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (19, 'Tribe', 120);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (20, 'Subtribe', 125);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (21, 'Genus', 140);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (22, 'Subgenus', 141);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (23, 'Species', 150);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (24, 'Subspecies', 152);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (25, 'SpeciesGroup', 148);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (26, 'SpeciesSubgroup', 149);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (27, 'Varietas', 160);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (28, 'Forma', 170);
INSERT INTO TaxonRanks (TaxonRankID, Name, RankLevel) VALUES (29, 'NoRank', 1);
-- The root of the taxon tree, id 1 with rank Superkingdom (TaxonManager.loadLineage starts from it and
-- addNewTaxon needs a parent, so nothing can create it); its own rank link points at itself.
INSERT INTO Taxa (TaxonID, TaxonRankID, Name, SuperkingdomID, LastModified) VALUES (1, 1, 'Root', 1, CURRENT_TIMESTAMP);
