package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;

class DSSTest {

    public void test() throws Exception {
        ServiceProfile profile=null;

        String home = System.getProperty("user.dir");
        System.setProperty("nettraveler.home", home);

        AbstractQueryService dss = null;
        dss.fin();

        System.out.println("Working");
    }

    public static void main(String[] args) {
        try {
            new DSSTest().test();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
