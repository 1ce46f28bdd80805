package com.torvatro.iPhoto;

/**
 * A new instance is made for each load and shared by that load's albums and photos.
 */
public class iPhotoContext
{
   // The code assumes we're getting the data from an iPhoto album XML file.
}
