/*
 * Card type with no content: description and title are null, image name empty.
 */
package net.solmerix.android.gwenty.models;

public class CartaPassato extends Carta
{
	@Override
	public String effettospeciale()
	{
		return null;
	}

	@Override
	public String getResourceCarta()
	{
		return "";
	}


	@Override
	public String titolocarta()
	{
		return null;
	}
}
