/*
 * Shows each product registration as one row with the product's icon, model, serial number and a
 * coloured registered or not-registered label. The theme flag and the click listener are fixed
 * when the adapter is built. Each bind reads its row from the caller's list and sets every view
 * again, so recycled rows never keep another item's text, colours or click target.
 */
package com.welsafen.productregistrationmodule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.productregistrationmodule.R;
import com.welsafen.productregistrationmodule.models.ProductInfo;
import com.welsafen.productregistrationmodule.viewmodels.ProductRegistrationViewModel;

import java.util.List;

/**
 * One row per stored product: its icon, model, serial number and whether Link has it registered.
 * The list is the caller's and is read as it is at each bind, so the caller refills it and
 * notifies.
 */
public class ProductRegistrationsAdapter extends RecyclerView.Adapter<ProductRegistrationsAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference and read at every bind and count. Changes must happen on the UI thread and
     * be followed by a notify call, as the fetch listener does with clear, addAll and
     * notifyDataSetChanged.
     */
    private List<ProductRegistrationViewModel> productRegistrations;
    /**
     * When true, the model and serial lines use white text, otherwise black. The status label
     * ignores this flag and uses its own two colours.
     */
    private boolean isDarkTheme;
    /**
     * Receives the item of the tapped row.
     */
    private OnProductRegistrationClickListener listener;

    public ProductRegistrationsAdapter(Context context, List<ProductRegistrationViewModel> productRegistrations, boolean isDarkTheme, OnProductRegistrationClickListener listener) {
        this.context = context;
        this.productRegistrations = productRegistrations;
        this.isDarkTheme = isDarkTheme;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so that the layout's params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.product_registration_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView gives a position from 0 to getItemCount() - 1 as it stands when the row is
        // bound.
        ProductRegistrationViewModel model = productRegistrations.get(position);
        ProductInfo productInfo = model.getProductInfo();

        holder.productIcon.setImageResource(productInfo.getProductIconDrawable());
        holder.modelText.setText(productInfo.getModel());
        holder.serialNumberText.setText(productInfo.getSerialNumber());
        // Colours are set on every bind because holders are reused across rows and themes are not
        // reset by inflation.
        holder.modelText.setTextColor(ContextCompat.getColor(context, isDarkTheme ? R.color.white : R.color.black));
        holder.serialNumberText.setTextColor(ContextCompat.getColor(context, isDarkTheme ? R.color.white : R.color.black));

        // Both branches set text and colour, so a reused row never mixes the label of one state
        // with the colour of the other.
        if (model.isRegistered()) {
            holder.registrationStatusText.setText(R.string.txt_registered);
            holder.registrationStatusText.setTextColor(ContextCompat.getColor(context, R.color.product_registered));
        } else {
            holder.registrationStatusText.setText(R.string.txt_not_registered);
            holder.registrationStatusText.setTextColor(ContextCompat.getColor(context, R.color.product_not_registered));
        }

        // A new click listener is set on each bind and captures this row's model, so a reused
        // holder reports its current item, not its previous one.
        holder.itemView.setOnClickListener(view -> listener.onProductRegistrationClick(model));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return productRegistrations.size();
    }

    public interface OnProductRegistrationClickListener {
        void onProductRegistrationClick(ProductRegistrationViewModel model);
    }

    /**
     * Looks up each child view once per inflated row, so binding needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productIcon;
        TextView modelText;
        TextView serialNumberText;
        TextView registrationStatusText;

        ViewHolder(View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(R.id.product_icon);
            modelText = itemView.findViewById(R.id.product_model);
            serialNumberText = itemView.findViewById(R.id.product_serial_number);
            registrationStatusText = itemView.findViewById(R.id.product_registration_status);
        }
    }
}
