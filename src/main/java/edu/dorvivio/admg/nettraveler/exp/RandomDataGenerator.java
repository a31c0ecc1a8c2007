package edu.dorvivio.admg.nettraveler.exp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Static helpers built on Math.random, which is unseeded, so runs cannot be reproduced.
 */
public class RandomDataGenerator {
    /**
     * This flags indicate the type of case
     * for the generated strings
     */
    public static final int CAPS  = 1;
    public static final int SMALL = 2;
    public static final int MIXED = 3;
        
    /**
     * Generates a random int in the range [0, num)
     */
    public static int generateRandomInteger(int num) {
        // Returns 0 whenever num is 0.
        return (int)(Math.random() * num);
    }

    /**
     * Generates a random double with the specified number
     * of decimals
     */
    public static double generateRandomDouble(double num, int decimalPos) {
        double d = Math.random() * num;
        if(decimalPos>0){
            // Truncates rather than rounds, e.g. 3.14159 with 2 decimals gives 3.14. The string
            // form keeps the printed digits instead of the binary expansion.
            d = new BigDecimal(Double.toString(d)).setScale(decimalPos, RoundingMode.DOWN).doubleValue();
        }
        return d;
    }
    
    /**
     * Generates a random float with the specified number
     * of decimals
     */
    public static float generateRandomFloat(float num, int decimalPos) {
        float f = (float)(Math.random() * num);
        if(decimalPos>0){
            f = new BigDecimal(Float.toString(f)).setScale(decimalPos, RoundingMode.DOWN).floatValue();
        }
        return f;
    }
    
    /**
     * Generates a random int between the specified range
     */
    public static int generateRandomIntegerBetweenRange(int min, int max) {
        int numberRange = max - min;
        // The +1 makes max inclusive, e.g. min 1 and max 3 give 1, 2 or 3.
        int numbersToAdd = generateRandomInteger(numberRange+1);
        return min + numbersToAdd;
    }

    /**
     * Generates a random double between the specified range with the specified number
     * of decimals
     */
    public static double generateRandomDoubleBetweenRange(double min, double max, int decimalPos) {
        double range = max - min;
        double d = generateRandomDouble(range, 0);
        // Truncates the sum, so a decimalPos of 0 drops the fraction entirely.
        return new BigDecimal(Double.toString(min + d)).setScale(decimalPos, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Generates a random float between the specified range with the specified number
     * of decimals
     */
    public static float generateRandomFloatBetweenRange(float min, float max, int decimalPos) {
        float range = max - min;
        float f = generateRandomFloat(range, 0);
        return new BigDecimal(Float.toString(min + f)).setScale(decimalPos, RoundingMode.DOWN).floatValue();
    }

    /**
     * Generates a random string with the specified length
     * of ASCII letters
     */
    public static String generateRandomASCIICharacterString(int length, int letter_case) {
        char c;
        StringBuffer randomString = new StringBuffer();
        for(int i=0; i<length; i++) {
            // The offset is 1 to 26. Added to 64 it gives 'A' to 'Z', and added to 96 it gives 'a'
            // to 'z'.
            int character = (int)(Math.random() * 26 + 1);
            int letterCase;
            switch(letter_case) {
            case CAPS:
                letterCase = 0;
            	break;
            case SMALL:
            	letterCase = 1;
            	break;
            // MIXED and any unknown flag pick the case separately for each character.
            default:
                letterCase = (int)(Math.random() * 2);
            	break;                
            }
            if(letterCase == 0) {
                c = (char)(64 + character);
            } else {
               	c = (char)(96 + character);
           	}
            randomString.append(c);
        }
        
        return randomString.toString();
    }    

    /**
     * Generates a random string with the specified length
     * of ASCII characters with codes 1 to 96
     */
    public static String generateRandomASCIIString(int length) {
        char c;
        StringBuffer randomString = new StringBuffer();
        for(int i=0; i<length; i++) {
           	// Codes 1 to 96 include control characters, digits and punctuation, not only letters.
           	c = (char) (int)(Math.random() * 96 + 1);
            randomString.append(c);
        }
        
        return randomString.toString();
    } 
}
