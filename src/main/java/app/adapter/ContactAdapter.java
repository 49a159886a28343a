/*
 * Lists contact records in a RecyclerView using the adapter_helpdesk row layout, showing name,
 * designation, mobile number and category with a call button per row. Each bind attaches a fresh
 * CallClickListener for that row's record. The listener uses the activity held here to check and
 * request the call permission and to start the call.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.biometric.ChildRecord;

import in.zalralio.child.jvk.R;

import java.util.List;

public class ContactAdapter  extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder>  {

    public Activity activity;
    public List<ChildRecord> items;

    public ContactAdapter(Activity activity,List<ChildRecord> items ) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public @NonNull
    ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_helpdesk, parent, false));
    }
    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        ChildRecord item = items.get(position);

        holder.nameView.setText(item.name);
        holder.designationView.setText(item.designation );
        holder.mobileNumberView.setText(item.mobileNumber);
        holder.categoryView.setText(item.category);

        // Any number containing a hyphen hides both the number text and the call button, e.g. "-"
        // as well as "98-76". Both branches set visibility explicitly because a recycled holder
        // keeps whatever the previous row set.
        if (holder.mobileNumberView.getText().toString().contains("-"))
        {
            holder.mobileNumberView.setVisibility(View.GONE);
            holder.callButton.setVisibility(View.GONE);
        }
        else
        {
            holder.mobileNumberView.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.VISIBLE);
        }


        // This is set on every bind so that a recycled holder dials the current row's record, not
        // the one it was last bound to.
        holder.callButton.setOnClickListener(new CallClickListener(this,item));
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public View callButton;
        public TextView nameView,designationView,mobileNumberView,categoryView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            callButton = itemView.findViewById(R.id.call);
            nameView = itemView.findViewById(R.id.name);
            designationView = itemView.findViewById(R.id.designation);
            mobileNumberView = itemView.findViewById(R.id.mobile_number);
            categoryView = itemView.findViewById(R.id.category);
        }
    }
}
