/*
 * Opens the relational catalog and looks up the metadata of the hashstudents table. It prints the
 * relation name and each service profile returned for it, then prints true once per site before
 * closing the catalog. Any exception reaches main, which prints it instead of "Done".
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.catalog.RelationalCatalogManager;
import edu.dorvivio.admg.nettraveler.metadata.TableMD;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;

public class CatalogTest {
  CatalogTest() {
  }

  public void test() throws Exception {
    CatalogManager catalog = RelationalCatalogManager.getInstance();
    catalog.open();
    TableMD tableMD = catalog.getTableMD("hashstudents");
    System.out.println(tableMD.getRelationName());
    ServiceProfile[] sp = catalog.getSitesForRelation(tableMD.getRelationName());
    for (int i = 0; i < sp.length; i++) {
      System.out.println(sp[i]);
    }

    // Prints the constant true, so the number of lines equals the number of sites.
    for (int i = 0; i < sp.length; i++) {
      boolean b = true;
      System.out.println(b);
    }

    catalog.close();
  }

  public static void main(String[] args) {
    try {
      new CatalogTest().test();
      System.out.println("Done");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

}
