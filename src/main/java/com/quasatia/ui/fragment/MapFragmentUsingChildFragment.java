package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quasatia.R;

/**
 * Shows the business (arguments latitude, longitude, name) on a map hosted as a child fragment,
 * with the user's position too when currentlatitude and currentlongitude were given.
 */
public class MapFragmentUsingChildFragment extends Fragment implements OnMapReadyCallback {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is made in code with a fixed id, so the child fragment manager can find
		// the map fragment under it again.
		FrameLayout flMap = new FrameLayout(getActivity());
		flMap.setId(R.id.flMapContainer);
		// The child fragment survives this fragment's view, so it is only added once.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flMapContainer);
		if (mapFragment == null) {
			mapFragment = new SupportMapFragment();
			getChildFragmentManager().beginTransaction().add(R.id.flMapContainer, mapFragment).commit();
		}
		// onMapReady runs once the map exists. This also applies to a map fragment that was kept
		// when this view was recreated.
		mapFragment.getMapAsync(this);
		return flMap;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		Bundle data = getArguments();
		LatLng business = new LatLng(data.getDouble("latitude"), data.getDouble("longitude"));
		googleMap.addMarker(new MarkerOptions().position(business).title(data.getString("name")));
		// The user's marker is added only when currentlatitude is present; currentlongitude is
		// read along with it.
		if (data.containsKey("currentlatitude")) {
			LatLng current = new LatLng(data.getDouble("currentlatitude"), data.getDouble("currentlongitude"));
			googleMap.addMarker(new MarkerOptions().position(current).title("You are here"));
		}
		// The camera centres on the business at zoom 15, not on the user.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(business, 15));
	}
}
