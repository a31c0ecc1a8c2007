/*
 * Writes SQL insert scripts for a synthetic police-ticket dataset, one directory per precinct
 * under the output directory's data folder. generate first shuffles the whole pool of police ids
 * once. For each precinct it then writes a README, a one-row precinct script and a police script.
 * The police script takes the next slice of the shuffled ids and passes it to the ticket script,
 * which also writes the driver and car rows. Driver, car and ticket counters are instance fields,
 * so their ids keep rising across precincts instead of restarting.
 */
package edu.dorvivio.admg.nettraveler.exp;

import edu.dorvivio.admg.nettraveler.system.NetTraveler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.apache.axis.utils.Options;

public class SimplePoliceSQLFilesGenerator {
	
	// possible first names
	private String[] fName = {"Joe", "Marc", "Elliot", "Miguel", "Joseph", "Wilson",
			"Rene", "Jane", "Maria", "Mary", "Nestor", "Helen", "Carmen", "John",
			"Apu", "Bart", "Lisa", "Homer", "Luke", "Leia", "Anakin", "Melissa",
			"Marge", "Arturo", "Benny", "Enrique", "Peter", "Pablo",
			"Al", "George", "Ron", "Harry", "Sam", "Frodo", "Alf", "Quique",
			"Dude", "Anthony", "Richard", "Ros", "Phoebe", "Jennifer", "Dayanara",
			"Dennise", "Paris"
	};
	
	private String[] lName = {"Vargas", "Pereira", "Martinez", "Washington", "Jordan",
			"Houston", "Park", "Melendez", "Menendez", "Rangel", "Rodriguez",
			"Santos", "Gonzalez", "Tzu", "Aniston", "Parker", "Ginobili",
			"Yeckle", "Smith", "Johnson", "Brown", "Gustav", "Gustavo",
			"Becerra", "Toro", "Duncan", "Iverson", "Colon", "Hatton",
			"Hilton", "Pitt", "Ford", "Banks", "Lozano", "Vergara",
			"Sanabria", "Echeverri", "Medalla", "Cordero", "Rivera"
	};
	private String[] violations = {
			"over speed limit",
			"without seat belts",
			"damage signal lights",
			"children without seat",
			"drunk",
			"passed red light",
			"passed yellow light",
			"passed stop sign",
			"reckless driving",
			"passing other car in intersection",
			"not maintaining prudent distance from other cars",
			"speeding",
			"illegal left turn",
			"illegal right turn",
			"illegal U turn",
			"driving heavy vehicle on illegal zone",
			"against traffic"
	};
	
	/**
	 * Parallel to violations by index (17 entries each). One random index picks both the violation
	 * text and its amount for a ticket.
	 */
	private double[] violationsDebt = {50, 50, 15, 250, 200, 50, 50, 25,
			100, 50, 40, 500, 25, 25, 25, 100, 50
	};
	
	/**
	 * Indexed by precinct number minus one when writing precinct rows, so there can be at most 8
	 * precincts. It is also used for random driver cities.
	 */
	private String[] city =   {"Ponce", "San Juan", "Carolina", "Bayamon",
			"Cayey", "Guaynabo", "Caguas", "Canovanas"
	};
	private String[] streetCarMake = {
			"Honda", "Toyota", "BMW", "Mercedez", "Hyundai", "Ford",
			"Mazda", "GMC", "Daewoo", "Mitsubishi", "Saturn", "Lexus", "Infiniti",
			"Nissan", "Jeep", "Volvo", "Kia", "Chevrolet", "Mitsubishi", "Mitsubishi",
			"Toyota", "Volkswagen", "Mazda"
	};
	/**
	 * The year bounds below are inclusive on both ends, because they go to
	 * generateRandomIntegerBetweenRange.
	 */
	private int lowCarYear = 1995;
	private int highCarYear = 2004;
	private int lowTicketYear = 2000;
	private int highTicketYear = 2004;
	private int lowBirth = 1955;
	private int highBirth = 1985;
	private int numPolice;
	/**
	 * Police ids come from the range policePreId to policePreId + numPolice - 1, in shuffled
	 * order.
	 */
	private int policePreId = 45000;
	private int[] policeRandomId;
	/**
	 * Read position in policeRandomId, shared across precincts. Precinct 1 takes entries 0 to 59,
	 * precinct 2 takes 60 to 119, and so on, so no id is given twice.
	 */
	private int policePtr = 0;
	private int numDriver;
	/**
	 * Driver and car ids are the prefix plus a counter that starts at 1. The first driver is
	 * therefore 850001 and the first car is 456001.
	 */
	private int driverPreId = 850000;
	private int carPreId = 456000;
	private int ticketId = 0;
	/**
	 * Ticket ids are this prefix plus ticketId, which starts at 0, so the first ticket is 1000000.
	 */
	private int ticketPreId = 1000000;
	private Options options = null;
	private String precinct = "precinct.sql";
	private String police = "police.sql";
	private String driver = "driver.sql";
	private String car = "car.sql";
	private String ticket = "ticket.sql";
	private String readme = "README.txt";
	private String rootDir;
	private String sep = System.getProperty("file.separator");
	private int numPrecincts;
	// driver and car counters, shared by all precincts so ids stay unique
	int cur_driver = 1;
	/**
	 * Both counters rise together, one step per driver, because each driver owns exactly one car.
	 */
	int cur_car = 1;
	int cur_t_id;
	
	
	/**
	 * Per-precinct sizes are fixed. With 8 precincts this gives 480 police and 2400 drivers
	 * overall.
	 */
	protected SimplePoliceSQLFilesGenerator(Options options, int precincts) {
        this.options = options;
        this.numPrecincts = precincts;
        // 60 police officers and 300 drivers per precinct
        this.numPolice = 60 * precincts;
        this.numDriver = 300 * precincts;
	}

	protected void generate() throws IOException {
	    int[] pIds;
	    File file = null;
        // A null value here is treated as no output directory and stops the run.
        String outDir = options.isValueSet('d');
        if (outDir == null) {
            throw new IOException("No output directory specified");
        } else {
            file = new File(outDir + sep + "data");
            if (!file.exists()) {
            	if (!file.mkdirs())
            		throw new IOException(
                       "Could not create directory: '" + outDir + "'");
            } else if (!file.isDirectory()) {
            	throw new IOException("The last entry in the path must be a directory");
            }
        }
        // The canonical form of the data directory becomes the base for every precinct
        // subdirectory.
        rootDir = file.getCanonicalPath();
        System.out.println("Root directory for police data is '" + rootDir + "'");
        
        // Must run before the loop, because generatePoliceScript reads from policeRandomId.
        this.policeRandomId = this.generateRandomIds(this.policePreId, this.numPolice);
        System.out.println("Police random ids generated");
        
        // Each precinct gets its own directory with its own scripts.
        for (int i = 0; i < numPrecincts; i++) {
        	String path = rootDir + sep + "p" + (i+1);
        	file = new File(path);
        	if (file.exists()) file.delete();
        	file.mkdir();
        	this.writeReadMeFile(path);
        	this.generatePrecinctScript(path, i + 1);
        	// The ids returned for this precinct are the only officers that its ticket script
        	// assigns to tickets.
        	pIds = this.generatePoliceScript(path, i + 1);
        	this.generateTicketScript(path, pIds);
        }
        
	}
	
	private void generatePrecinctScript(String path, int precinct) throws IOException 
	{	
		System.out.println("PoliceSQLFilesGenerator generating precinct = " + precinct);
		File file = null;

        String prec_file = path + this.sep + this.precinct;
        file = new File(prec_file);
        if (file.exists()) file.delete();
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
        OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8");

        // Writes one statement. For example, precinct 2 yields insert into precinct values (2,
        // 'San Juan');
        osw.write("insert into precinct values (" 
        		+ precinct	
        		+ ", '" + city[precinct - 1]
                + "');");
        
        osw.flush();
        osw.close();
        bos.close();
        fos.close();
        
        System.out.println("PoliceSQLFilesGenerator generated Precinct " + precinct + " PrecinctScript");
        
	}
	
	private int[] generatePoliceScript(String path, int precinct) throws IOException 
    {
       // Officers per precinct; 480 / 8 gives 60.
       int police = this.numPolice / this.numPrecincts;
       int[] p_ids = new int[police];
       Date birth = null;
       
       File file = new File(path + this.sep + this.police);
       if (file.exists()) file.delete();
       file.createNewFile();
       FileOutputStream fos = new FileOutputStream(file);
       BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
       OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8"); 
       
       for (int i = 0; i < police; i++) {

    	   // Advances the shared pointer, so successive calls consume disjoint slices of the
    	   // shuffled ids.
    	   p_ids[i] = policeRandomId[policePtr++];
           String fname = this.fName[RandomDataGenerator.generateRandomInteger(this.fName.length)];
           String lname = this.lName[RandomDataGenerator.generateRandomInteger(this.lName.length)];
           // The java.sql.Date is concatenated through its toString, which produces the yyyy-mm-dd
           // form inside the quoted SQL literal.
           birth = this.generateRandomDate(this.lowBirth, this.highBirth);
           
           osw.write("insert into police values (" 
                 + p_ids[i] + ", " + precinct + ", '" + fname + "'"
                 + ", '" + lname + "'" 
                 + ", '" + birth + "');");
           osw.write("\n");
       } 
       osw.flush();
       osw.close();
       bos.close();
       fos.close();

       System.out.println("PoliceSQLFilesGenerator generated PoliceScript");
       return p_ids;
    }
	
	private void generateTicketScript(String path, int[] pIds) throws IOException 
	{	
		System.out.println("PoliceSQLFilesGenerator generating TicketScript");
		FileOutputStream ticket_fosa, driver_fosa, car_fosa;
		BufferedOutputStream ticket_bosa, driver_bosa, car_bosa;
        OutputStreamWriter ticket_oswa, driver_oswa, car_oswa;
		File ticket_files, driver_files, car_files;
		// The share of each precinct's drivers who get the heavy ticket range.
		double bad_dudes_perct = 0.01;		
		
		// Open output files
		System.out.println("Opening output files.");
		ticket_files = new File(path + this.sep + this.ticket);
        if (ticket_files.exists()) ticket_files.delete();
        ticket_files.createNewFile();
        ticket_fosa = new FileOutputStream(ticket_files);
        ticket_bosa = new BufferedOutputStream(ticket_fosa, 4096);
        ticket_oswa = new OutputStreamWriter(ticket_bosa, "UTF-8");
        driver_files = new File(path + this.sep + this.driver);
        if (driver_files.exists()) driver_files.delete();
        driver_files.createNewFile();
        driver_fosa = new FileOutputStream(driver_files);
        driver_bosa = new BufferedOutputStream(driver_fosa, 4096);
        driver_oswa = new OutputStreamWriter(driver_bosa, "UTF-8");
        car_files = new File(path + this.sep + this.car);
        if (car_files.exists()) car_files.delete();
        car_files.createNewFile();
        car_fosa = new FileOutputStream(car_files);
        car_bosa = new BufferedOutputStream(car_fosa, 4096);
        car_oswa = new OutputStreamWriter(car_bosa, "UTF-8");
		
        // Calculate the number of bad drivers
        int bad_dudes = (int)(numDriver / numPrecincts * bad_dudes_perct);
          
        // give the tickets
        int dots = 0;
        System.out.println("Giving tickets to drivers");
        // Drivers per precinct: 2400 / 8 = 300. The bad-driver count above is computed with the
        // same integer division, so 300 * 0.01 gives 3 drivers.
        int num_drivers = this.numDriver/this.numPrecincts;
        for (int i = 0; i < num_drivers; i++) 
        {
        	// One dot for every 500 drivers
        	if (i%500 == 0) {
        	   // Progress output only. A dot is printed every 500 drivers, and a line break after
        	   // every 100 dots.
        	   System.out.print(".");
       	       dots++;
       	       if ((dots % 100) == 0) {
                  dots = 0;
                  System.out.println();
               }
        	}
            //one driver
        	int low, high;
        	// The first bad_dudes drivers of each precinct get 6 to 12 tickets and every other
        	// driver gets 1 to 3. With 300 drivers, drivers 0 to 2 fall in the heavy range.
        	if (i < bad_dudes)
        	{
        		low = 6;  
        	    high = 12;
        	}
        	else            
        	{ 
        		low = 1; 
        		high = 3;
        	}
                         
            // Generate some information for driver
            int d_id = this.driverPreId + cur_driver; cur_driver++;
            String d_fname = this.fName[RandomDataGenerator.generateRandomInteger(this.fName.length)];
            String d_lname = this.lName[RandomDataGenerator.generateRandomInteger(this.lName.length)];
            String d_city = this.city[RandomDataGenerator.generateRandomInteger(this.city.length)];
            Date d_birth = this.generateRandomDate(this.lowBirth, this.highBirth);
                    
            // Generate information for car
            int c_id = this.carPreId + cur_car;
            String c_make = this.streetCarMake[RandomDataGenerator.generateRandomInteger(this.streetCarMake.length)];
            String c_plate = this.generateRandomPlate();
            int c_year = RandomDataGenerator.generateRandomIntegerBetweenRange(this.lowCarYear, this.highCarYear);
            // The car's owner column is the driver id, and the car counter advances here so it
            // stays in step with cur_driver.
            int c_owner = d_id; cur_car++; // the owners id equals the driver's 
           
            // The low bound is always at least 1, so the loop runs at least once. The driver and
            // car rows are written only inside this loop, so they are always emitted.
            int tickets = RandomDataGenerator.generateRandomIntegerBetweenRange(low, high);
            boolean first_time = true;
            for(int j = 0; j < tickets; j++)
            {
            	// One dot per ticket for every tenth driver
            	if (i%10 == 0) {
            		System.out.print(".");
            		dots++;
            		if ((dots % 100) == 0) {
            			dots = 0;
            			System.out.println();
            		}
            	}

            	// ticketId is an instance field, so ticket ids never repeat across precincts.
            	int t_id = this.ticketPreId + this.ticketId; this.ticketId++;
                int viol = RandomDataGenerator.generateRandomInteger(this.violations.length);
                String violation = this.violations[viol];
                Date t_date = this.generateRandomDate(this.lowTicketYear, this.highTicketYear);
                // Uses the same index as the violation text, which keeps each amount matched to
                // its violation.
                double debt = this.violationsDebt[viol];
                
                // Pick the issuing police officer
                int p_pos = RandomDataGenerator.generateRandomInteger(pIds.length);
                // Officers are drawn only from this precinct's own ids.
                int p_id = pIds[p_pos];
                
                // avoid writing duplicate keys
                if(first_time) {
                	// Restricting output to the first ticket writes each driver and car row once,
                	// however many tickets the driver receives.
                	first_time = false;
                
                	// save driver info
                	driver_oswa.write("insert into driver values(" + d_id 
            	   	              + ", '" + d_fname + "', '" + d_lname 
        	   	                  + "', " + "'" + d_city + "', '" + d_birth
        	   	                  + "');");
                	driver_oswa.write("\n");
                
                    // save car info
                    car_oswa.write("insert into car values (" + c_id + ", " + c_owner 
            		               + ", " + "'" + c_plate + "', '"
            		               + c_make + "', " + c_year + ");");
                    car_oswa.write("\n");
                }
                
                // save the ticket
                ticket_oswa.write("insert into ticket values(" + t_id + ", " + c_id
                               	  + ", " + c_owner + ", " + p_id + ", '" + t_date 
                               	  + "', '" + violation + "', " + debt + ");");
                // Each ticket row repeats the car id, the owner's driver id and the officer's id
                // from the other scripts.
                ticket_oswa.write("\n");            
            }
        }
        
        // close files
        ticket_oswa.flush();
        // Closing each writer also closes the streams it wraps. The later close calls repeat that
        // on streams that are already closed.
        ticket_oswa.close();
        ticket_bosa.close();
        ticket_fosa.close();
        driver_oswa.flush();
        driver_oswa.close();
        driver_bosa.close();
        driver_fosa.close();
        car_oswa.flush();
        car_oswa.close();
        car_bosa.close();
        car_fosa.close();
        System.out.println();
      		
	}
	
	/*
	 * This method generates a list of ids based on the
	 * preId it receives. The list contains random ids that
	 * range from preId to preId + qty - 1.
	 */
	private int[] generateRandomIds(int preId, int qty) 
    {
    	System.out.println("Generating random ids");
    	// The method draws without replacement: it builds the ordered ids, then repeatedly removes
    	// a random position. The result is a permutation with no duplicates; for example,
    	// preId=45000 and qty=3 might yield 45002, 45000, 45001.
    	int[] randomId = new int[qty];
    	LinkedList<Integer> id_list = new LinkedList<Integer>();
    	// The progress counter is shared by both loops and is not reset between them.
    	long dots = 0;
    	// Generate the ordered list
    	for(int i = 0; i < qty; i++) 
    	{	
    		// One dot for every 1000 ids
        	if (i%1000 == 0) {
        		dots++;
        		System.out.print(".");
        		if ((dots % 50) == 0) {
        			System.out.println();
        			dots = 0;
        		}
        	}
        	
            id_list.add(new Integer(preId + i));            
        }
    	System.out.println();
    	
    	// Generate the random list
    	for(int i = 0; i < qty; i++) {
    		
        	// One dot for every 1000 ids
        	if (i%1000 == 0) 
        	{
        		dots++;
        		System.out.print(".");
        		if ((dots % 50) == 0) 
        		{
        			System.out.println();
        			dots = 0;
        		}
        	}
        	
        	// Take a random number returning an index of the
        	// ordered list, remove the item and set it into the random array
        	int random = RandomDataGenerator.generateRandomInteger(id_list.size());
        	// The argument is an int, so LinkedList.remove(int) removes by position rather than by
        	// value. The list shrinks by one each time, matching the size passed to the random
        	// draw.
        	Integer num = id_list.remove(random);
        	randomId[i] = num.intValue();
        }
    	System.out.println();
    	
    	// Clean things up
    	id_list = null;
        return randomId;
    }    
	
	/*
	 * This method generate a random license plate
	 */
	private String generateRandomPlate() {
		// Three capital letters followed by a number from 100 to 999. The number always has three
		// digits, so every plate is six characters long.
		StringBuffer plate = new StringBuffer();
		// Generates plates like YMG959 and XZF343
		String letters = RandomDataGenerator.generateRandomASCIICharacterString(3, RandomDataGenerator.CAPS);
		int numbers = RandomDataGenerator.generateRandomIntegerBetweenRange(100, 999);
		plate.append(letters);
        plate.append(numbers);
		return plate.toString();
	}
	
	/*
	 * This method generates a random date based on the low year and
	 * the high year
	 */
	private Date generateRandomDate(int lowYear, int highYear) {
		// The year is inclusive on both bounds, and the month is 1 to 12.
		int year = RandomDataGenerator.generateRandomIntegerBetweenRange(lowYear, highYear);
		int month = RandomDataGenerator.generateRandomInteger(12) + 1;
		int day;
		switch(month) {
		case 2:
			// February days stay in 1 to 28 and every other month uses 1 to 30. Every generated
			// date therefore exists in any year.
			day = RandomDataGenerator.generateRandomInteger(28) + 1;
			break;
		default:
			day = RandomDataGenerator.generateRandomInteger(30) + 1;
			break;
		}
		// GregorianCalendar months are zero-based
		return new Date(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
	}
	
	/*
	 * This method writes the README.txt file. It explains the order in which the
	 * generated .sql files should be ingressed to the database.
	 */
	private void writeReadMeFile(String path) throws IOException {
		// Overwrites any existing README in the precinct directory.
		File file = new File(path + this.sep + this.readme);
		
		// create file
		if (file.exists()) file.delete();               
		file.createNewFile();
		
		// create the output string
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
		OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8");
		// The order follows the ids each script uses: police rows carry the precinct number, car
		// rows carry driver ids, and ticket rows carry car, driver and police ids.
		osw.write("The SQL scripts must be inserted to the database in " +
				  "the following order:" + "\n" + "1." + this.precinct + "\n" +
				  "2. " + this.police + "\n" + "3. " + this.driver + "\n" +
				  "4. " + this.car + "\n" + "5. " + this.ticket + "\n");
		
		// write the file
		osw.flush();
		osw.close();
		bos.close();
		fos.close();
		osw = null;
		bos = null;
		fos = null;
		file = null;
	}
	
	/**
	 * With no arguments, the generator writes into exp under the working directory using 8
	 * precincts, one per entry in city. Any exception is printed, and the final done message
	 * appears even after a failure.
	 */
	public static void main(String[] args) {
        try {
        	System.out.println("PoliceSQLFilesGenerator started!");
            String outputDir  = System.getProperty("user.dir") + NetTraveler.SEP + "exp";
          
            SimplePoliceSQLFilesGenerator gen = new SimplePoliceSQLFilesGenerator(
                new Options(args.length > 0 ? args : new String[] { "-d", outputDir }),
                8
            );
            gen.generate();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("PoliceSQLFilesGenerator done!");
    }

}
