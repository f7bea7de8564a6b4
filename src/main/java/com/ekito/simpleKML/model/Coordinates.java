package com.ekito.simpleKML.model;

import java.util.ArrayList;

/**
 * Contains a list of coordinates read in a KML document.
 */
public class Coordinates 
{
	
	public Coordinates () {
		super();
	}

	/**
	 * Parses text such as "1.5,2.5,10 3,4" into two coordinates; a tuple without a third field
	 * gets a null altitude.
	 */
	public Coordinates (String coordinatesString) {
		super();
		list = new ArrayList<Coordinate>();
		/*
		 * Split into coordinate tuples on any run of whitespace, then split each tuple on unescaped commas
		 */
		/*
		 * Perform a regular match and split - remove any leading white space first
		 */
		String trimmedCoordinatesString = coordinatesString.replaceFirst("^\\s+","");
		// Leading whitespace was stripped so this split yields no empty first tuple.
		String coordinateSet[] = trimmedCoordinatesString.split("\\s+");
		for (String coordinateElement : coordinateSet) {
			// A comma preceded by a backslash does not split the tuple.
			String coordinateFields[] = coordinateElement.split("(?<!\\\\),");
			Coordinate coordinate = null;
			Double altitude = null;
			/*
			 * Assign the Z/altitude value if there is room allocated
			 */
			if (coordinateFields.length > 2) altitude = Double.parseDouble(coordinateFields[2]);
			coordinate = new Coordinate(Double.parseDouble(coordinateFields[0]),Double.parseDouble(coordinateFields[1]),altitude);
			list.add(coordinate);
		}
	}

	private ArrayList<Coordinate> list;

	public ArrayList<Coordinate> getList() {
		return list;
	}

	public void setList(ArrayList<Coordinate> list) {
		this.list = list;
	}
	
	@Override
	public String toString(){
		String ret = "";
		for(Coordinate c : list){
			ret +=c.toString();
		}
		return ret;
	}

	

}
