/*
 * Holds one joined balloon and pilot row; the search screen fills the first eleven fields, and the
 * detail screen also fills the six launch-site strings.
 */
package com.belsaren.balloonfiesta;

public class BalloonInfo {
	public int pilot;
	public String reg_num;
	public String name;
	public String shape;
	public int size;
	public String size_units;
	public String design;
	public String model;
	public String year;
	public String owner;
	public String from;
	public String launch_9day;
	public String launch_thur_fri;
	public String launch_rodeo;
	public String launch_twilight_twinkle;
	public String launch_balloon_glow;
	public String launch_night_magic;
}
