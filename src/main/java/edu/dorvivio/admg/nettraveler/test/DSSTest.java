/*
 * Builds a DSS query service of the AXIS_1_4 implementation through the factory. It reads the
 * service description from conf/testschema.xml under the home directory with JAXB and initialises
 * the service with an InitializationRequest whose ID is that service's id. It then calls fin. Any
 * exception is printed by main.
 */
package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.service.AbstractQueryService;
import edu.dorvivio.admg.nettraveler.service.QueryServiceFactoryImpl;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.InitializationRequest;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Service;
import edu.dorvivio.admg.nettraveler.servicesconfiguration.Services;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;

import java.io.File;

import javax.xml.bind.JAXB;

class DSSTest {

    public void test() throws Exception {
        ServiceProfile profile=null;

        // The home directory defaults to user.dir. It is written back so that any later read of
        // nettraveler.home sees the same value.
        String home = System.getProperty("nettraveler.home", System.getProperty("user.dir"));
        System.setProperty("nettraveler.home", home);

        AbstractQueryService dss = (AbstractQueryService) QueryServiceFactoryImpl.getInstance().buildService(ServiceType.DSS, ServiceImpl.AXIS_1_4);
        // Unmarshals the whole file as Services and keeps only the single Service it returns.
        Service service = JAXB.unmarshal(new File(home, "conf/testschema.xml"), Services.class).getService();
        // init must come before fin.
        dss.init(new InitializationRequest(new ID(service.getId()), service));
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
